/*
 * Updates release rows matching a ReleaseRecordExample from a ReleaseRecord; @Param names the
 * arguments record and example for the SQL mapping.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.ReleaseRecord;
import com.zensalor.iphone.microfinance.service.domain.ReleaseRecordExample;

import org.apache.ibatis.annotations.Param;

public interface ReleaseRecordMapper {
    int updateByExampleSelective(@Param("record") ReleaseRecord record, @Param("example") ReleaseRecordExample example);
}
