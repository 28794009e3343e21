/*
 * Inserts one Receive row for a loan, recording status, remark, type, pay type and the business
 * and outside order numbers, bound by their @Param names.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import org.apache.ibatis.annotations.Param;

public interface ReceiveMapper {

    int insert(@Param("loanId") Integer loanId, @Param("status") Integer status, @Param("remark") String remark,
               @Param("type") Integer type, @Param("payType") Integer payType,
               @Param("businessNo") String businessNo, @Param("outOrderNo") String outOrderNo);
}
