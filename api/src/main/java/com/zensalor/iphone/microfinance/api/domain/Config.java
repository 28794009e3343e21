/*
 * Key/value setting row that ConfigMapper.selectByExample returns; configValue is kept as a
 * String, so callers convert numbers or flags themselves.
 */
package com.zensalor.iphone.microfinance.api.domain;

public class Config {
    private Integer id;
    private String configKey;
    private String configValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
