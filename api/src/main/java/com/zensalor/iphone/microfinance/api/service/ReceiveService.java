/*
 * Contract for recording one incoming payment against a loan, with status, remark, repayment kind,
 * pay channel, business number and external order number.
 */
package com.zensalor.iphone.microfinance.api.service;

import com.zensalor.iphone.microfinance.api.enums.RepaymentPayType;
import com.zensalor.iphone.microfinance.api.enums.RepaymentType;

public interface ReceiveService {

    /**
     * 记录一笔收款
     */
    int createReceive(Integer loanId, Integer status, String remark, RepaymentType repaymentType,
                      RepaymentPayType repaymentPayType, String businessNo, String outOrderNo);
}
