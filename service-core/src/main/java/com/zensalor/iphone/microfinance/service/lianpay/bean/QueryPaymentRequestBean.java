/*
 * Parameters of a payout result query: merchant id, version, sign type, signature and the order
 * number that identifies the payout. The text SignUtil signs over has at most four pairs, in the
 * sorted order api_version, no_order, oid_partner, sign_type, because sign itself is skipped.
 */
package com.zensalor.iphone.microfinance.service.lianpay.bean;

/**
 * 付款结果查询请求
 */
public class QueryPaymentRequestBean {
    private String oid_partner;
    private String api_version;
    private String sign_type;
    private String sign;
    /**
     * Must equal the no_order used in the payout request; otherwise the query refers to a
     * different order.
     */
    private String no_order;

    public String getOid_partner() {
        return oid_partner;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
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

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }
}
