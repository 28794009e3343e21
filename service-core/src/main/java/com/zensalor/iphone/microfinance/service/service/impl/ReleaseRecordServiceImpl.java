/*
 * Applies the outcome of a payment order to a loan and its release records, and on success pays
 * commission up an agent chain. updateReleaseRecord looks up the order and branches on the payment
 * status. Success marks the loan and release records released with a fresh loan range, then hands
 * off to setOmmission. A check status only flags the release records, and any other status marks
 * the loan and release records failed with the given info. setOmmission walks from the customer's
 * agent up through parent agents, computes each share and inserts the rows built by
 * buildAgentOmmission.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.zensalor.iphone.microfinance.service.domain.Agent;
import com.zensalor.iphone.microfinance.service.domain.AgentOmmission;
import com.zensalor.iphone.microfinance.service.domain.Customer;
import com.zensalor.iphone.microfinance.service.domain.Loan;
import com.zensalor.iphone.microfinance.service.domain.OrderLianlianPay;
import com.zensalor.iphone.microfinance.service.domain.ReleaseRecord;
import com.zensalor.iphone.microfinance.service.domain.ReleaseRecordExample;
import com.zensalor.iphone.microfinance.service.lianpay.enums.PaymentStatusEnum;
import com.zensalor.iphone.microfinance.service.mapper.AgentMapper;
import com.zensalor.iphone.microfinance.service.mapper.AgentOmmissionMapper;
import com.zensalor.iphone.microfinance.service.mapper.CustomerMapper;
import com.zensalor.iphone.microfinance.service.mapper.LoanMapper;
import com.zensalor.iphone.microfinance.service.mapper.ReleaseRecordMapper;
import com.zensalor.iphone.microfinance.service.service.OrderLianlianPayService;
import com.zensalor.iphone.microfinance.service.service.ReleaseRecordService;
import com.zensalor.iphone.microfinance.service.util.DateUtils;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReleaseRecordServiceImpl implements ReleaseRecordService {

    @Autowired
    LoanMapper loanMapper;

    @Autowired
    OrderLianlianPayService orderLianlianPayService;

    @Autowired
    CustomerMapper customerMapper;

    @Autowired
    ReleaseRecordMapper releaseRecordMapper;

    @Autowired
    AgentMapper agentMapper;

    @Autowired
    AgentOmmissionMapper agentOmmissionMapper;

    /**
     * Returns true only on the success path, when at least one release record changed and
     * setOmmission returned true; an unknown order, a check status or a failure return false.
     * updateLoanTime's result is not checked, so the release records are updated even if no loan
     * row changed.
     */
    @Override
    public boolean updateReleaseRecord(String orderNo, String resultPay, String infoOrder) {
        OrderLianlianPay orderLianlianPay = orderLianlianPayService.getOrder(orderNo);

        if (orderLianlianPay != null) {
            // If the lookup yields neither PAYMENT_SUCCESS nor PAYMENT_CHECK, including a null
            // result, the failure branch runs.
            PaymentStatusEnum paymentStatusEnum = PaymentStatusEnum.getPaymentStatusEnumByValue(resultPay);

            if (paymentStatusEnum == PaymentStatusEnum.PAYMENT_SUCCESS) {
                updateLoanTime(orderLianlianPay.getLoanId());

                if (updateReleaseStatus(orderLianlianPay.getLoanId(), 1, null)) {
                    // 生成提成记录
                    return setOmmission(orderLianlianPay.getCustomerId(), orderLianlianPay.getLoanId());
                }

            } else if (paymentStatusEnum == PaymentStatusEnum.PAYMENT_CHECK) {
                updateReleaseStatus(orderLianlianPay.getLoanId(), 2, orderLianlianPay.getRetMsg());

            } else {
                updateLoanStatus(orderLianlianPay.getLoanId(), infoOrder);
                updateReleaseStatus(orderLianlianPay.getLoanId(), 3, infoOrder);
            }
        }
        return false;
    }


    /**
     * Sets the loan to status 3, stamps its term from DateUtils.getLoanRange and sets its release
     * time to now; updateReleaseStatus takes its dates from a separate call.
     */
    private boolean updateLoanTime(Integer loanId) {
        DateUtils.LoanRangeDate loanRangeDate = DateUtils.getLoanRange();

        Loan loan = new Loan();
        loan.setId(loanId);
        loan.setStatus(3);
        loan.setStartTime(loanRangeDate.getStartDate());
        loan.setEndTime(loanRangeDate.getEndDate());
        loan.setReleaseTime(new Date());

        return loanMapper.updateByPrimaryKeySelective(loan) > 0;
    }

    private boolean updateLoanStatus(Integer loanId, String remark) {
        Loan loan = new Loan();
        loan.setId(loanId);
        loan.setStatus(4);
        loan.setRemark(remark);

        return loanMapper.updateByPrimaryKeySelective(loan) > 0;
    }

    /**
     * Updates, in one statement, every release record of the loan whose status is above -1,
     * leaving records at -1 untouched; being selective, a null remark leaves that column
     * unchanged. Returns true when at least one row changed.
     */
    @Override
    public boolean updateReleaseStatus(Integer loanId, Integer status, String remark) {
        ReleaseRecordExample example = new ReleaseRecordExample();
        example.createCriteria().andLoanIdEqualTo(loanId).andStatusGreaterThan(-1);

        ReleaseRecord releaseRecord = new ReleaseRecord();
        releaseRecord.setStatus(status);
        releaseRecord.setRemark(remark);

        // Only the released status 1 also rewrites the term dates.
        if (1 == status){
            DateUtils.LoanRangeDate loanRangeDate = DateUtils.getLoanRange();
            releaseRecord.setStartTime(loanRangeDate.getStartDate());
            releaseRecord.setEndTime(loanRangeDate.getEndDate());
        }

        return releaseRecordMapper.updateByExampleSelective(releaseRecord, example) > 0;
    }

    /**
     * Returns false when the loan or customer is missing, the customer has no agent id above 0, or
     * that agent does not exist; otherwise returns true, even when no row is inserted.
     */
    @Override
    public boolean setOmmission(Integer customerId, Integer loanId) {
        Customer customer = customerMapper.selectByPrimaryKey(customerId);
        Loan loan = loanMapper.selectByPrimaryKey(loanId);

        if (loan != null && customer != null && customer.getAgentId() != null && customer.getAgentId() > 0) {
            List<Agent> agents = Lists.newArrayList();
            Agent agent = agentMapper.selectByPrimaryKey(customer.getAgentId());
            if (agent == null) return false;

            agents.add(agent);

            // 获取当前用户所有的代理商信息以及层级
            getAgent(agents, agent);

            // 获取所有代理商应得的提成金额
            List<Double> ommissions = Lists.newArrayList();
            Double total = 0d;
            for (Agent a : agents) {
                // Only ommissionType 1 earns a share, taken per thousand of the applied amount:
                // applyMoney 5000 with ommission 8 gives 5000 * 8 / 1000 = 40.0; any other type
                // adds 0.
                Double ommission = a.getOmmissionType() == 1 ? loan.getApplyMoney() * a.getOmmission() / 1000 : 0;

                ommissions.add(ommission);
                total += ommission;
            }

            // When every share is 0, nothing is inserted but true is still returned.
            if (total != 0){
                // 生成代理商提成记录
                List<AgentOmmission> agentOmmissions = buildAgentOmmission(loan, agents, ommissions);
                for (AgentOmmission agentOmmission : agentOmmissions) {

                    agentOmmissionMapper.insertSelective(agentOmmission);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Index 0 is the direct agent and later indexes are higher ancestors, with ommissions in the
     * same order. Each agent gets one row led by its own id and share, followed by the pairs of
     * the agents below it; only the row led by the topmost agent is flagged isComplete 1. A chain
     * longer than three agents matches no branch and yields an empty list.
     */
    private List<AgentOmmission> buildAgentOmmission(Loan loan, List<Agent> agents, List<Double> ommissions) {
        List<AgentOmmission> agentOmmissions = Lists.newArrayList();
        if (ommissions.size() == 1) {
            AgentOmmission agentOmmission = new AgentOmmission(loan, agents.get(0).getId(), ommissions.get(0), null, null, null, null);
            agentOmmission.setIsComplete(1);
            agentOmmissions.add(agentOmmission);

        } else if (ommissions.size() == 2) {
            AgentOmmission agentOmmission = new AgentOmmission(loan, agents.get(1).getId(), ommissions.get(1), agents.get(0).getId(), ommissions.get(0), null, null);
            agentOmmission.setIsComplete(1);
            agentOmmissions.add(agentOmmission);

            AgentOmmission agentOmmission1 = new AgentOmmission(loan, agents.get(0).getId(), ommissions.get(0), null, null, null, null);
            agentOmmissions.add(agentOmmission1);

        } else if (ommissions.size() == 3) {
            AgentOmmission agentOmmission = new AgentOmmission(loan, agents.get(2).getId(), ommissions.get(2), agents.get(1).getId(), ommissions.get(1), agents.get(0).getId(), ommissions.get(0));
            agentOmmission.setIsComplete(1);
            AgentOmmission agentOmmission1 = new AgentOmmission(loan, agents.get(1).getId(), ommissions.get(1), agents.get(0).getId(), ommissions.get(0), null, null);
            AgentOmmission agentOmmission2 = new AgentOmmission(loan, agents.get(0).getId(), ommissions.get(0), null, null, null, null);

            agentOmmissions.add(agentOmmission);
            agentOmmissions.add(agentOmmission1);
            agentOmmissions.add(agentOmmission2);

        }

        return agentOmmissions;
    }

    /**
     * Appends ancestors nearest first and stops once a parent id is null or 0 or names no agent.
     */
    private void getAgent(List<Agent> agents, Agent agent) {
        if (agent != null && agent.getParentId() != null && agent.getParentId() != 0) {
            Agent parentAgent = agentMapper.selectByPrimaryKey(agent.getParentId());
            // 上级已不存在时，层级到此为止
            if (parentAgent != null) {
                agents.add(parentAgent);
            }

            // A null parent ends the walk at the next call's guard.
            getAgent(agents, parentAgent);
        }
    }
}
