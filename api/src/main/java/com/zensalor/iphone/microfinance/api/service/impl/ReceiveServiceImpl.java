/*
 * Writes a receipt row through ReceiveMapper, first turning both enum arguments into their type
 * codes.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.enums.RepaymentPayType;
import com.zensalor.iphone.microfinance.api.enums.RepaymentType;
import com.zensalor.iphone.microfinance.api.mapper.ReceiveMapper;
import com.zensalor.iphone.microfinance.api.service.ReceiveService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReceiveServiceImpl implements ReceiveService {

    @Autowired
    ReceiveMapper receiveMapper;

    @Override
    public int createReceive(Integer loanId, Integer status, String remark, RepaymentType repaymentType,
                             RepaymentPayType repaymentPayType, String businessNo, String outOrderNo) {
        // repaymentType may be null and is then stored as null; repaymentPayType has no such check
        // and must be non-null. The return value is the mapper's insert result.
        return receiveMapper.insert(loanId, status, remark, repaymentType == null ? null : repaymentType.getType(),
                repaymentPayType.getType(), businessNo, outOrderNo);
    }
}
