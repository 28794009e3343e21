/*
 * Data-access interface that loads one Agent by its Integer primary key.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.Agent;

public interface AgentMapper {
    Agent selectByPrimaryKey(Integer id);
}
