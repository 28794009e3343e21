/*
 * Returns the Config rows matching a ConfigExample; SmsServiceImpl reads its sms_project entry
 * through this interface.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.Config;
import com.zensalor.iphone.microfinance.service.domain.ConfigExample;

import java.util.List;

public interface ConfigMapper {
    List<Config> selectByExample(ConfigExample example);
}
