/*
 * Mutable loan record. AgentOmmission copies id, customerId and applyMoney from it when it is
 * built.
 */
package com.zensalor.iphone.microfinance.service.domain;

import java.util.Date;

public class Loan {
    private Integer id;
    private Integer customerId;
    private Double applyMoney;
    /**
     * A bare Integer code with no range check; in the tests the loan table's status goes from 3 to
     * 5 when a repayment is settled.
     */
    private Integer status;
    private String remark;
    /**
     * The three Date fields are mutable and shared with callers through the getters and setters,
     * so changing a returned Date also changes the Loan.
     */
    private Date startTime;
    private Date endTime;
    private Date releaseTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }
}
