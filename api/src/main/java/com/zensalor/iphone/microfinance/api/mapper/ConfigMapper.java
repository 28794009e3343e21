/*
 * Returns the Config rows that match a ConfigExample's key condition, as a list even when one key
 * is asked for.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import com.zensalor.iphone.microfinance.api.domain.Config;
import com.zensalor.iphone.microfinance.api.domain.ConfigExample;

import java.util.List;

public interface ConfigMapper {

    List<Config> selectByExample(ConfigExample example);
}
