/*
 * Serializable reply with code and message; the id card test reads code, expecting "1" for a valid
 * sign and "0" for a bad one.
 */
package com.zensalor.iphone.microfinance.service.domain.udcredit;

import java.io.Serializable;

public class IDCardResponse implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
