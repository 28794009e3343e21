/*
 * Loads a Loan by primary key and writes a partly filled Loan back by that key.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.Loan;

public interface LoanMapper {
    Loan selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Loan record);
}
