/*
 * Message item for a client listing: title, remark, integer type and status, and a date. It has
 * the same fields as Approval, with date in place of gmtCreate.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

import java.util.Date;

public class MessageResponse {
    private String remark;
    private Date date;
    private String title;
    private Integer type;
    private Integer status;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
