/*
 * Serializable bean carrying the four inputs of a bank card check: id number, holder name, card
 * number and mobile. Nothing here validates or trims them, so null or empty values pass through
 * unchanged.
 */
package com.zensalor.iphone.microfinance.service.domain.udcredit;

import java.io.Serializable;

public class BankCardRequest implements Serializable {

    private String idNo;
    private String idName;
    private String bankCardNo;
    private String mobile;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
