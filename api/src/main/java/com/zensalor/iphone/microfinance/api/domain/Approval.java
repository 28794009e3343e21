/*
 * Approval record of a customer, returned in a list by ApprovalMapper.selectByCustomerId: title,
 * remark, integer type and status, and creation time gmtCreate. Every field is a reference type,
 * so any of them may be null.
 */
package com.zensalor.iphone.microfinance.api.domain;

import java.util.Date;

public class Approval {
    private Integer id;
    private Integer customerId;
    private String title;
    private String remark;
    /**
     * type and status are bare integer codes; no enum is tied to them in this class.
     */
    private Integer type;
    private Integer status;
    private Date gmtCreate;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
