/*
 * Contract for Alipay repayment orders: find one by order number, then record the payment notice
 * and mark it handled.
 */
package com.zensalor.iphone.microfinance.api.service;

import com.zensalor.iphone.microfinance.api.domain.OrderAlipayRepayment;
import com.alibaba.fastjson.JSONObject;

public interface OrderAlipayRepaymentService {

    OrderAlipayRepayment getOrder(String orderNo);

    /**
     * 保存通知结果，订单置为已处理（1）
     */
    boolean updateOrder(Integer id, JSONObject notice);
}
