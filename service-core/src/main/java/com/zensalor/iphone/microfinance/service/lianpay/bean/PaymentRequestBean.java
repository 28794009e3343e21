/*
 * Parameters of a real-time payout request: merchant and version data, order number and time,
 * amount, payee card number and name, a card flag, order info, memo and notify URL, plus the sign
 * pair. Every field is a String, so amounts and times must be formatted before they are set. Once
 * put into a JSONObject, all non-empty fields except sign make up the text that SignUtil signs.
 */
package com.zensalor.iphone.microfinance.service.lianpay.bean;

/**
 * 实时付款请求
 */
public class PaymentRequestBean {
    private String oid_partner;
    private String api_version;
    /**
     * PaymentConstant.SIGN_TYPE supplies RSA, which goes with SignUtil.genRSASign; MD5 would go
     * with genSign instead.
     */
    private String sign_type;
    /**
     * Leave this unset until every other field is filled, because it is computed over their
     * values.
     */
    private String sign;
    /**
     * The confirm and query requests carry the same key, so one order number ties the three calls
     * together.
     */
    private String no_order;
    private String dt_order;
    /**
     * A String, unlike OrderLianlianPay.money, which is a Double. An empty value would be dropped
     * from the signed text by genSignData.
     */
    private String money_order;
    /**
     * Sent in plain form within this bean; LianLianPaySecurity.encrypt is the separate step for
     * encrypting a whole payload.
     */
    private String card_no;
    private String acct_name;
    private String flag_card;
    private String info_order;
    private String memo;
    private String notify_url;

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

    public String getDt_order() {
        return dt_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public String getMoney_order() {
        return money_order;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getAcct_name() {
        return acct_name;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public String getFlag_card() {
        return flag_card;
    }

    public void setFlag_card(String flag_card) {
        this.flag_card = flag_card;
    }

    public String getInfo_order() {
        return info_order;
    }

    public void setInfo_order(String info_order) {
        this.info_order = info_order;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
