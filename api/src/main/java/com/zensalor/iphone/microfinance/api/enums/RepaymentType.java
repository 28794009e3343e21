/*
 * Repayment kinds, each keyed by the integer stored for it.
 */
package com.zensalor.iphone.microfinance.api.enums;

/**
 * 还款类型：1 还款，2 续期
 */
public enum RepaymentType {
    REPAYMENT(1),
    RENEW(2);

    private int type;

    RepaymentType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Finds the constant by code with a linear scan; null or an unknown code such as 3 gives null,
     * and the null check comes before the unboxing comparison.
     */
    public static RepaymentType getRepayment(Integer type) {
        for (RepaymentType repaymentType : values()) {
            if (type != null && repaymentType.type == type) {
                return repaymentType;
            }
        }
        return null;
    }
}
