/*
 * Contract for reading a loan by id and for changing a loan's status code with remarks, which
 * returns an int count.
 */
package com.zensalor.iphone.microfinance.service.service;

import com.zensalor.iphone.microfinance.service.domain.Loan;

public interface LoanService {

    /**
     * 根据id得到借款信息
     * @param id
     * @return
     */
    public Loan getLoan(Integer id);

    int updateStatus(Integer loanId, Integer loanStatus, String remarks);
}
