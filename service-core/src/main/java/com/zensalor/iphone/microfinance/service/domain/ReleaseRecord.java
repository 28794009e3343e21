/*
 * Mutable record for a release entry tied to a loan, holding a status, a remark and start and end
 * times. All fields are nullable, so a partly filled instance can act as the record in
 * ReleaseRecordMapper.updateByExampleSelective.
 */
package com.zensalor.iphone.microfinance.service.domain;

import java.util.Date;

public class ReleaseRecord {
    private Integer id;
    private Integer loanId;
    private Integer status;
    private String remark;
    /**
     * The setters store the given Date objects themselves, so changing such a Date afterwards also
     * changes this record.
     */
    private Date startTime;
    private Date endTime;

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
}
