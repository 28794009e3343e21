/*
 * Data-access interface that inserts one AgentOmmission record and returns an int count.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.AgentOmmission;

public interface AgentOmmissionMapper {
    int insertSelective(AgentOmmission record);
}
