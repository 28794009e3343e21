/*
 * Serializable result of a bank card check with code, message and status strings. All three stay
 * null until they are set, so callers must check for null before comparing.
 */
package com.zensalor.iphone.microfinance.service.domain.udcredit;

import java.io.Serializable;

public class BankCardResponse implements Serializable {

    private String code;
    private String message;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
