/*
 * Filter for ConfigMapper.selectByExample that holds one condition, an exact config key.
 */
package com.zensalor.iphone.microfinance.api.domain;

public class ConfigExample {
    private Criteria criteria;

    /**
     * Each call replaces the earlier Criteria, and getCriteria returns null until this has been
     * called.
     */
    public Criteria createCriteria() {
        criteria = new Criteria();
        return criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public static class Criteria {
        private String configKey;

        public Criteria andConfigKeyEqualTo(String value) {
            this.configKey = value;
            return this;
        }

        public String getConfigKey() {
            return configKey;
        }
    }
}
