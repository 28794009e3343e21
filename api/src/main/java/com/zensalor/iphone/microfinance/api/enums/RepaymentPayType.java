/*
 * Maps each repayment channel constant to the integer stored for it, read back through getType.
 */
package com.zensalor.iphone.microfinance.api.enums;

/**
 * 还款渠道：1 连连，2 支付宝
 */
public enum RepaymentPayType {
    LIANLIANPAY(1),
    ALIPAY(2);

    private int type;

    RepaymentPayType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
