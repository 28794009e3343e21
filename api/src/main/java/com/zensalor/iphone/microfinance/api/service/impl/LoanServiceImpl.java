/*
 * Thin delegation to LoanMapper: both renewal and status change report success as at least one
 * updated row.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.enums.LoanStatus;
import com.zensalor.iphone.microfinance.api.mapper.LoanMapper;
import com.zensalor.iphone.microfinance.api.service.LoanService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoanServiceImpl implements LoanService {

    @Autowired
    LoanMapper loanMapper;

    @Override
    public boolean renewLoan(Integer customerId, Integer loanId) {
        // The mapper takes the loan id first and the customer id second, the reverse of this
        // method's parameters; false when no row matched both.
        return loanMapper.renew(loanId, customerId) > 0;
    }

    @Override
    public boolean repaymentStatus(Integer loanId, LoanStatus loanStatus) {
        // The enum is turned into its status code first, so a null loanStatus throws here.
        return loanMapper.updateStatus(loanId, loanStatus.getStatus()) > 0;
    }
}
