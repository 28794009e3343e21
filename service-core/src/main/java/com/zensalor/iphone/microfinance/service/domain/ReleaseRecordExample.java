/*
 * Holds the conditions for updating release rows: Criteria groups are OR-ed, and the conditions
 * inside one group are AND-ed. Only loan-id equality and a lower bound on status are offered, and
 * the example is consumed by ReleaseRecordMapper.updateByExampleSelective.
 */
package com.zensalor.iphone.microfinance.service.domain;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRecordExample {
    protected List<Criteria> oredCriteria = new ArrayList<>();

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public Criteria or() {
        Criteria criteria = new Criteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Same as or(). Calling it again adds another group instead of returning the first one.
     */
    public Criteria createCriteria() {
        return or();
    }

    public static class Criteria {
        protected List<Criterion> criteria = new ArrayList<>();

        public List<Criterion> getCriteria() {
            return criteria;
        }

        public Criteria andLoanIdEqualTo(Integer value) {
            criteria.add(new Criterion("loan_id =", value));
            return this;
        }

        /**
         * The comparison is strict: andStatusGreaterThan(1) matches status 2 and above, but not 1.
         */
        public Criteria andStatusGreaterThan(Integer value) {
            criteria.add(new Criterion("status >", value));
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
