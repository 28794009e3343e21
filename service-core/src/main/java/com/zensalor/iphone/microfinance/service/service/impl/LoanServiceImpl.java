/*
 * Reads and updates loan rows through LoanMapper. updateStatus builds a Loan with only id, status
 * and remark set and uses the selective update, so other columns keep their stored values; it
 * returns the mapper's affected-row count.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.zensalor.iphone.microfinance.service.domain.Loan;
import com.zensalor.iphone.microfinance.service.mapper.LoanMapper;
import com.zensalor.iphone.microfinance.service.service.LoanService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoanServiceImpl implements LoanService {

    @Autowired
    LoanMapper loanMapper;

    @Override
    public Loan getLoan(Integer id) {
        return loanMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateStatus(Integer id, Integer status, String message) {
        Loan loan = new Loan();
        loan.setId(id);
        loan.setStatus(status);
        loan.setRemark(message);
        return loanMapper.updateByPrimaryKeySelective(loan);
    }
}
