/*
 * Finds a LianLian repayment order by its order number and writes changed fields back by primary
 * key.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import com.zensalor.iphone.microfinance.api.domain.OrderLianlianRepayment;

public interface OrderLianlianRepaymentMapper {

    OrderLianlianRepayment selectByOrderNo(String orderNo);

    int updateByPrimaryKeySelective(OrderLianlianRepayment record);
}
