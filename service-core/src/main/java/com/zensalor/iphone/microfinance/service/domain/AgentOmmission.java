/*
 * Record of ommission for one loan. The constructor copies loanId, customerId and applyMoney from
 * a Loan and takes up to three agent and ommission pairs. id and isComplete are not set by the
 * constructor and stay null until their setters are called. The only constructor needs a Loan, so
 * every instance starts from one.
 */
package com.zensalor.iphone.microfinance.service.domain;

public class AgentOmmission {
    /**
     * Null until set; the constructor does not assign it.
     */
    private Integer id;
    private Integer loanId;
    private Integer customerId;
    private Double applyMoney;
    private Integer agentId;
    private Double ommission;
    private Integer secondAgentId;
    private Double secondOmmission;
    private Integer thirdAgentId;
    private Double thirdOmmission;
    /**
     * Also not set by the constructor, so a new record has isComplete null.
     */
    private Integer isComplete;

    /**
     * 借款的提成记录：一级代理商 agentId，其下二、三级代理商可为 null
     */
    public AgentOmmission(Loan loan, Integer agentId, Double ommission, Integer secondAgentId, Double secondOmmission, Integer thirdAgentId, Double thirdOmmission) {
        // loan must not be null. Its values are copied here, so later changes to the Loan do not
        // reach this record.
        this.loanId = loan.getId();
        this.customerId = loan.getCustomerId();
        this.applyMoney = loan.getApplyMoney();
        this.agentId = agentId;
        this.ommission = ommission;
        // Second- and third-level pairs may be passed as null when the chain is shorter.
        this.secondAgentId = secondAgentId;
        this.secondOmmission = secondOmmission;
        this.thirdAgentId = thirdAgentId;
        this.thirdOmmission = thirdOmmission;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLoanId() {
        return loanId;
    }

    public void setLoanId(Integer loanId) {
        this.loanId = loanId;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Double getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(Double applyMoney) {
        this.applyMoney = applyMoney;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public Double getOmmission() {
        return ommission;
    }

    public void setOmmission(Double ommission) {
        this.ommission = ommission;
    }

    public Integer getSecondAgentId() {
        return secondAgentId;
    }

    public void setSecondAgentId(Integer secondAgentId) {
        this.secondAgentId = secondAgentId;
    }

    public Double getSecondOmmission() {
        return secondOmmission;
    }

    public void setSecondOmmission(Double secondOmmission) {
        this.secondOmmission = secondOmmission;
    }

    public Integer getThirdAgentId() {
        return thirdAgentId;
    }

    public void setThirdAgentId(Integer thirdAgentId) {
        this.thirdAgentId = thirdAgentId;
    }

    public Double getThirdOmmission() {
        return thirdOmmission;
    }

    public void setThirdOmmission(Double thirdOmmission) {
        this.thirdOmmission = thirdOmmission;
    }

    public Integer getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }
}
