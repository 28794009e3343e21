/*
 * Mutable record for one payout order row: the customer and loan it belongs to, the amount, the
 * payee card name and number, and text fields holding the gateway's partner and bill ids, return
 * code and message, confirm code, settle date, result and order info. Every field is a nullable
 * wrapper or String that starts as null. A partly filled instance can therefore go to
 * OrderLianlianPayMapper.insertSelective, or serve as the record in updateByExampleSelective.
 */
package com.zensalor.iphone.microfinance.service.domain;

public class OrderLianlianPay {
    private Integer id;
    private Integer customerId;
    private Integer loanId;
    private String orderNo;
    /**
     * The amount is a Double, while the gateway request and query beans carry money_order as a
     * String, so moving it across needs an explicit conversion.
     */
    private Double money;
    private Integer status;
    private String bankCardName;
    private String bankCardNumber;
    private String oidPartner;
    /**
     * Same name as oid_paybill in the payment, confirm and query response beans.
     */
    private String oidPaybill;
    private String retCode;
    private String retMsg;
    /**
     * PaymentResponseBean returns a confirm_code and ConfirmPaymentRequestBean sends one, so a
     * value kept here can be passed back in a confirm request.
     */
    private String confirmCode;
    private String settleDate;
    /**
     * OrderLianlianPayExample can select rows whose result_pay column is null, so leaving this
     * unset is a state that queries can match on.
     */
    private String resultPay;
    private String infoOrder;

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

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getOidPartner() {
        return oidPartner;
    }

    public void setOidPartner(String oidPartner) {
        this.oidPartner = oidPartner;
    }

    public String getOidPaybill() {
        return oidPaybill;
    }

    public void setOidPaybill(String oidPaybill) {
        this.oidPaybill = oidPaybill;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getConfirmCode() {
        return confirmCode;
    }

    public void setConfirmCode(String confirmCode) {
        this.confirmCode = confirmCode;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getResultPay() {
        return resultPay;
    }

    public void setResultPay(String resultPay) {
        this.resultPay = resultPay;
    }

    public String getInfoOrder() {
        return infoOrder;
    }

    public void setInfoOrder(String infoOrder) {
        this.infoOrder = infoOrder;
    }
}
