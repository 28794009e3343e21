/*
 * Scheduled job that runs LianLianPayService.reconciliation on the cron expression from the
 * lianpay.task.cron property. It logs a millisecond timestamp at the start, then the boolean
 * result with a second timestamp at the end.
 */
package com.zensalor.iphone.microfinance.service.task;

import com.zensalor.iphone.microfinance.service.service.LianLianPayService;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ReconciliationService {

    private static Logger logger = LoggerFactory.getLogger(ReconciliationService.class);

    @Autowired
    LianLianPayService lianLianPayService;

    @Scheduled(cron = "${lianpay.task.cron}")
    public void lianlianPayReconciliation() {
        logger.info("开始对帐--------"+ DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss,SSS"));
        // If reconciliation throws, the end log line is skipped and the exception passes to
        // Spring's scheduler.
        boolean result = lianLianPayService.reconciliation();
        logger.info("结束对帐---"+result+"--"+ DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss,SSS"));
    }
}
