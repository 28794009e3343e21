package com.zensalor.iphone.microfinance.service.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Query filter for config rows. Each call to or() adds and returns a new Criteria group, and
 * andConfigKeyEqualTo appends a "config_key =" Criterion carrying the key to that group. Calls
 * chain because each returns the same group.
 */
public class ConfigExample {
    protected List<Criteria> oredCriteria = new ArrayList<>();

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public Criteria or() {
        Criteria criteria = new Criteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    public static class Criteria {
        protected List<Criterion> criteria = new ArrayList<>();

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * Repeated calls stack further conditions on the same group rather than replacing the
         * earlier one.
         */
        public Criteria andConfigKeyEqualTo(String value) {
            criteria.add(new Criterion("config_key =", value));
            return this;
        }
    }

    /**
     * condition 为 XML 中 choose 的分支名，值以 #{} 传入
     */
    public static class Criterion {
        private String condition;
        private Object value;

        Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }
    }
}
