/*
 * Fixed reply to a callback: code is always 0 and message always "success", exposed through
 * getters only.
 */
package com.zensalor.iphone.microfinance.api.moxie;

/**
 * 回调的应答
 */
public class MoxieResponse {
    private int code = 0;
    private String message = "success";

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
