/*
 * Passes a customer's most recently released loan to the remote LianLianPayService so it can post
 * the agent commission, but only for customers who have an agent. LoanMapper supplies the loan id,
 * and the remote service then does the work.
 */
package com.zensalor.iphone.microfinance.api.autoRelease;

import com.zensalor.iphone.microfinance.api.mapper.LoanMapper;
import com.zensalor.iphone.microfinance.service.service.LianLianPayService;
import com.alibaba.dubbo.config.annotation.Reference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AutoReleaseServer {
    private static Logger logger = LoggerFactory.getLogger(AutoReleaseServer.class);

    /**
     * Dubbo remote reference pinned to service version 1.0.0, so ommission runs in the provider
     * process, not here.
     */
    @Reference(version = "1.0.0")
    LianLianPayService lianLianPayService;

    @Autowired
    LoanMapper loanMapper;

    /**
     * 首次登录：用户最近一笔已放款的借款交给服务端补代理佣金
     */
    public void setOmmission(Integer customerId, Integer agentId) {
        // A null or zero agent id counts as no agent, so neither the lookup nor the remote call
        // happens.
        if (agentId == null || agentId == 0) {
            return;
        }
        Integer loanId = loanMapper.selectLastReleasedId(customerId);
        // A null id means the customer has no released loan, so there is nothing to send.
        if (loanId == null) {
            return;
        }
        logger.info(String.format("ommission customerId=%s loanId=%s", customerId, loanId));
        lianLianPayService.ommission(customerId, loanId);
    }
}
