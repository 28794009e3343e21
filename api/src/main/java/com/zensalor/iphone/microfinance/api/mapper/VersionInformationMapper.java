/*
 * Lookup by VersionInformationExample plus selective insert and update by primary key, so an
 * update record needs its id set.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import com.zensalor.iphone.microfinance.api.domain.VersionInformation;
import com.zensalor.iphone.microfinance.api.domain.VersionInformationExample;

import java.util.List;

public interface VersionInformationMapper {

    List<VersionInformation> selectByExample(VersionInformationExample example);

    int insertSelective(VersionInformation record);

    int updateByPrimaryKeySelective(VersionInformation record);
}
