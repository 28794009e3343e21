/*
 * Serializable reply with ret_code and ret_msg; the tests read ret_code from the Lianlian reply,
 * expecting "0000" when handled and "1000" for a repeat or unknown order.
 */
package com.zensalor.iphone.microfinance.service.domain.lianpay;

import java.io.Serializable;

public class NotifyResponseBean implements Serializable {

    private String ret_code;
    private String ret_msg;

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
}
