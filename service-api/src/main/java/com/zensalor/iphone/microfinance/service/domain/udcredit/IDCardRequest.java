/*
 * Serializable bean whose fields carry the same keys the id card notice test posts:
 * partner_order_id, sign_time and sign, where sign is an MD5 hex digest. All three are plain
 * strings, with no format check.
 */
package com.zensalor.iphone.microfinance.service.domain.udcredit;

import java.io.Serializable;

public class IDCardRequest implements Serializable {

    private String partner_order_id;
    private String sign_time;
    private String sign;

    public String getPartner_order_id() {
        return partner_order_id;
    }

    public void setPartner_order_id(String partner_order_id) {
        this.partner_order_id = partner_order_id;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
