/*
 * Reply fields of a real-time payout: return code and message, merchant id, order number, gateway
 * bill id, a confirm code and the sign pair. Its confirm_code uses the same key that
 * ConfirmPaymentRequestBean sends.
 */
package com.zensalor.iphone.microfinance.service.lianpay.bean;

/**
 * 实时付款响应
 */
public class PaymentResponseBean {
    /**
     * Kept as text, so comparisons need String equality.
     */
    private String ret_code;
    private String ret_msg;
    private String oid_partner;
    private String no_order;
    private String oid_paybill;
    private String confirm_code;
    private String sign_type;
    /**
     * Covers the other fields in the sorted k=v form that SignUtil.genSignData produces.
     */
    private String sign;

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public String getOid_partner() {
        return oid_partner;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public String getOid_paybill() {
        return oid_paybill;
    }

    public void setOid_paybill(String oid_paybill) {
        this.oid_paybill = oid_paybill;
    }

    public String getConfirm_code() {
        return confirm_code;
    }

    public void setConfirm_code(String confirm_code) {
        this.confirm_code = confirm_code;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
