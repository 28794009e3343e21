/*
 * Loan updates by id (status and renewal) and the lookup of a customer's last released loan, which
 * AutoReleaseServer treats as absent when null.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import org.apache.ibatis.annotations.Param;

public interface LoanMapper {

    int updateStatus(@Param("id") Integer id, @Param("status") Integer status);

    /**
     * 借款起止时间各顺延一个周期
     */
    int renew(@Param("id") Integer id, @Param("customerId") Integer customerId);

    /**
     * 用户最近一笔已放款（状态 3）的借款
     */
    Integer selectLastReleasedId(Integer customerId);
}
