/*
 * Maps each verify code type to its stored int value.
 */
package com.zensalor.iphone.microfinance.service.enums;

/**
 * 验证码类型，type 为 verify_code.type 中保存的值
 */
public enum VerifyCodeType {
    REGISTER(1),
    FORGET_PASSWORD(2);

    private int type;

    VerifyCodeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear scan over the values; it returns null for a null type or an unmatched value such as
     * 3. The null check comes first because the comparison unboxes type.
     */
    public static VerifyCodeType getVerifyCodeType(Integer type) {
        for (VerifyCodeType verifyCodeType : values()) {
            if (type != null && verifyCodeType.type == type) {
                return verifyCodeType;
            }
        }
        return null;
    }
}
