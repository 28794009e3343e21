/*
 * Looks up Alipay repayment orders by order number and marks one handled after a payment notice,
 * copying two fields from the notice JSON onto the order row.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.domain.OrderAlipayRepayment;
import com.zensalor.iphone.microfinance.api.mapper.OrderAlipayRepaymentMapper;
import com.zensalor.iphone.microfinance.api.service.OrderAlipayRepaymentService;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderAlipayRepaymentServiceImpl implements OrderAlipayRepaymentService {

    @Autowired
    OrderAlipayRepaymentMapper orderAlipayRepaymentMapper;

    @Override
    public OrderAlipayRepayment getOrder(String orderNo) {
        return orderAlipayRepaymentMapper.selectByOrderNo(orderNo);
    }

    @Override
    public boolean updateOrder(Integer id, JSONObject notice) {
        OrderAlipayRepayment record = new OrderAlipayRepayment();
        record.setId(id);
        // Status 1 marks the order as handled.
        record.setStatus(1);
        // A missing key reads as null, which the selective update skips, so the stored
        // trade_status or trade_no is then kept. A null notice throws here.
        record.setTradeStatus(notice.getString("trade_status"));
        record.setTradeNo(notice.getString("trade_no"));
        return orderAlipayRepaymentMapper.updateByPrimaryKeySelective(record) > 0;
    }
}
