/*
 * Stores one Alipay authorization record per customer, updated in place on later calls, and reads
 * back its result string. The @Param names are the ones the SQL binds, so renaming a parameter
 * means changing the mapping too.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import org.apache.ibatis.annotations.Param;

public interface AlipayAuthMapper {

    /**
     * 每个用户一行，已有则更新
     */
    int insertOrUpdate(@Param("customerId") Integer customerId, @Param("account") String account,
                       @Param("result") String result, @Param("message") String message, @Param("taskId") String taskId,
                       @Param("mappingId") String mappingId, @Param("event") String event);

    /**
     * 没有记录时返回 null
     */
    String selectResult(Integer customerId);
}
