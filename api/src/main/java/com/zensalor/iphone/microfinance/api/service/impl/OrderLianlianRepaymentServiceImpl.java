/*
 * Looks up Lianlian repayment orders by order number and marks one handled after a payment notice,
 * copying two fields from the notice JSON onto the order row.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.domain.OrderLianlianRepayment;
import com.zensalor.iphone.microfinance.api.mapper.OrderLianlianRepaymentMapper;
import com.zensalor.iphone.microfinance.api.service.OrderLianlianRepaymentService;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderLianlianRepaymentServiceImpl implements OrderLianlianRepaymentService {

    @Autowired
    OrderLianlianRepaymentMapper orderLianlianRepaymentMapper;

    @Override
    public OrderLianlianRepayment getOrder(String orderNo) {
        return orderLianlianRepaymentMapper.selectByOrderNo(orderNo);
    }

    @Override
    public boolean updateOrder(Integer id, JSONObject notice) {
        OrderLianlianRepayment record = new OrderLianlianRepayment();
        record.setId(id);
        // Status 1 marks the order as handled.
        record.setStatus(1);
        // A missing key reads as null, which the selective update skips, so the stored result_pay
        // or oid_paybill is then kept. A null notice throws here.
        record.setResultPay(notice.getString("result_pay"));
        record.setOidPaybill(notice.getString("oid_paybill"));
        return orderLianlianRepaymentMapper.updateByPrimaryKeySelective(record) > 0;
    }
}
