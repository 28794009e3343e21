/*
 * Looks up the config row with key water and returns its value parsed as an int inside
 * Response.SUCCESS, or 0 when no such row exists.
 */
package com.zensalor.iphone.microfinance.api.manage.impl;

import com.zensalor.iphone.microfinance.api.domain.Config;
import com.zensalor.iphone.microfinance.api.domain.ConfigExample;
import com.zensalor.iphone.microfinance.api.domain.Response;
import com.zensalor.iphone.microfinance.api.manage.WaterManage;
import com.zensalor.iphone.microfinance.api.mapper.ConfigMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 参数设置
 */
@Component
public class WaterManageImpl implements WaterManage {

    @Autowired
    ConfigMapper configMapper;

    @Override
    public Response water() {

        int water = 0;
        ConfigExample configExample = new ConfigExample();
        configExample.createCriteria().andConfigKeyEqualTo("water");

        List<Config> configs = configMapper.selectByExample(configExample);
        if (configs.size() > 0) {
            // Only the first matching row is used; a value that is not an integer makes parseInt
            // throw NumberFormatException.
            water = Integer.parseInt(configs.get(0).getConfigValue());
        }

        return Response.SUCCESS(water);
    }
}
