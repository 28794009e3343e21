/*
 * Alipay repayment order that OrderAlipayRepaymentMapper loads by orderNo and writes back with
 * updateByPrimaryKeySelective, so an update record needs its id set. It links the order to a
 * customer and a loan, and keeps integer type and status codes beside the tradeStatus and tradeNo
 * strings.
 */
package com.zensalor.iphone.microfinance.api.domain;

public class OrderAlipayRepayment {
    private Integer id;
    private Integer customerId;
    private Integer loanId;
    /**
     * selectByOrderNo returns a single object, not a list, so MyBatis raises an error if an
     * orderNo matches more than one row.
     */
    private String orderNo;
    private Integer type;
    private Integer status;
    private String tradeStatus;
    private String tradeNo;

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

    public Integer getLoanId() {
        return loanId;
    }

    public void setLoanId(Integer loanId) {
        this.loanId = loanId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
