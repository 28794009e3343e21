/*
 * Customer row as CustomerMapper reads and writes it, found by id or by phone. All fields are
 * reference types, so unset values stay null. Updates through updateByPrimaryKeySelective are
 * built as a fresh Customer carrying only the id and the changed fields; CarrierService changes
 * operatorAuth this way without loading the rest into the record.
 */
package com.zensalor.iphone.microfinance.api.domain;

import java.util.Date;

public class Customer {
    private Integer id;
    private String phone;
    private String password;
    private String headImage;
    private Integer agentId;
    private Integer status;
    private String iphoneType;
    private Double loanLimit;
    private Integer loanTimes;
    /**
     * isBlack, operatorAuth and alipayAuth are Integer codes rather than booleans, so an unset
     * value reads null, not 0.
     */
    private Integer isBlack;
    /**
     * CarrierService writes 1 when authorization starts, 3 when it fails and 2 once the report is
     * stored; the class note there gives 0 as not applied.
     */
    private Integer operatorAuth;
    private Integer alipayAuth;
    private Date lastLoginTime;
    private Date activeTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIphoneType() {
        return iphoneType;
    }

    public void setIphoneType(String iphoneType) {
        this.iphoneType = iphoneType;
    }

    public Double getLoanLimit() {
        return loanLimit;
    }

    public void setLoanLimit(Double loanLimit) {
        this.loanLimit = loanLimit;
    }

    public Integer getLoanTimes() {
        return loanTimes;
    }

    public void setLoanTimes(Integer loanTimes) {
        this.loanTimes = loanTimes;
    }

    public Integer getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(Integer isBlack) {
        this.isBlack = isBlack;
    }

    public Integer getOperatorAuth() {
        return operatorAuth;
    }

    public void setOperatorAuth(Integer operatorAuth) {
        this.operatorAuth = operatorAuth;
    }

    public Integer getAlipayAuth() {
        return alipayAuth;
    }

    public void setAlipayAuth(Integer alipayAuth) {
        this.alipayAuth = alipayAuth;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Date getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Date activeTime) {
        this.activeTime = activeTime;
    }
}
