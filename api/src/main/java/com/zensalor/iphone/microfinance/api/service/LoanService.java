/*
 * Contract for changing a loan after payment: renewal shifts its period, and the status update
 * reports whether a row changed.
 */
package com.zensalor.iphone.microfinance.api.service;

import com.zensalor.iphone.microfinance.api.enums.LoanStatus;

public interface LoanService {

    /**
     * 续期：借款起止时间顺延一个周期
     */
    boolean renewLoan(Integer customerId, Integer loanId);

    /**
     * 写入还款后的借款状态，有记录被修改返回 true
     */
    boolean repaymentStatus(Integer loanId, LoanStatus loanStatus);
}
