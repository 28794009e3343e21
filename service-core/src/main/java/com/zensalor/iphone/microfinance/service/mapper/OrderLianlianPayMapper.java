/*
 * Mapper for payout orders: it inserts one record, lists the rows matching an example, and updates
 * matching rows from a record. @Param gives the two update arguments the names record and example,
 * which the SQL mapping must use.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.OrderLianlianPay;
import com.zensalor.iphone.microfinance.service.domain.OrderLianlianPayExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderLianlianPayMapper {
    int insertSelective(OrderLianlianPay record);

    List<OrderLianlianPay> selectByExample(OrderLianlianPayExample example);

    int updateByExampleSelective(@Param("record") OrderLianlianPay record, @Param("example") OrderLianlianPayExample example);
}
