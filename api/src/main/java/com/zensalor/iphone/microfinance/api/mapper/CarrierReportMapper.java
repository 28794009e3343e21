/*
 * Stores a fetched carrier report body, keyed by mobile and task id, as CarrierService.task does.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import org.apache.ibatis.annotations.Param;

public interface CarrierReportMapper {

    int insert(@Param("mobile") String mobile, @Param("taskId") String taskId, @Param("report") String report);
}
