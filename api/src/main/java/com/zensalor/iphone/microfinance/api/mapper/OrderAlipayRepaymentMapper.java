/*
 * Finds an Alipay repayment order by its order number and writes changed fields back by primary
 * key.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import com.zensalor.iphone.microfinance.api.domain.OrderAlipayRepayment;

public interface OrderAlipayRepaymentMapper {

    OrderAlipayRepayment selectByOrderNo(String orderNo);

    int updateByPrimaryKeySelective(OrderAlipayRepayment record);
}
