/*
 * Maps the text of a payout result to one of two constants.
 */
package com.zensalor.iphone.microfinance.service.lianpay.enums;

/**
 * 付款结果 result_pay
 */
public enum PaymentStatusEnum {
    PAYMENT_SUCCESS("SUCCESS"),
    PAYMENT_CHECK("CHECK");

    private String value;

    PaymentStatusEnum(String value) {
        this.value = value;
    }

    /**
     * Scans the two constants in order with case-sensitive equals. "SUCCESS" returns
     * PAYMENT_SUCCESS, while null, "success" or any unlisted text returns null, which callers must
     * handle.
     */
    public static PaymentStatusEnum getPaymentStatusEnumByValue(String value) {
        for (PaymentStatusEnum paymentStatusEnum : values()) {
            if (paymentStatusEnum.value.equals(value)) {
                return paymentStatusEnum;
            }
        }
        return null;
    }
}
