/*
 * Codes written to a loan after repayment; REPAYMENT_FAILURE and RENEW both hold 3, so getStatus
 * cannot tell those two apart.
 */
package com.zensalor.iphone.microfinance.api.enums;

/**
 * 还款后写入借款的状态：3 还款中，5 已还款
 */
public enum LoanStatus {
    REPAYMENT_FAILURE(3),
    REPAYMENT_SUCESS(5),
    RENEW(3);

    private int status;

    LoanStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
