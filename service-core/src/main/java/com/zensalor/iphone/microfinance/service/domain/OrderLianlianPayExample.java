/*
 * Builds query conditions for payout order rows. Each Criteria is an AND-chain of Criterion
 * entries, and oredCriteria joins the groups with OR. Callers start a group with or(), chain the
 * and* methods on it, and pass the example to OrderLianlianPayMapper.selectByExample or
 * updateByExampleSelective.
 */
package com.zensalor.iphone.microfinance.service.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderLianlianPayExample {
    protected List<Criteria> oredCriteria = new ArrayList<>();

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Each call appends a new empty group, so calling or() twice yields two OR-ed groups, and a
     * condition added to one group never appears in the other.
     */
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

        public Criteria andOrderNoEqualTo(String value) {
            criteria.add(new Criterion("order_no =", value));
            return this;
        }

        public Criteria andLoanIdEqualTo(Integer value) {
            criteria.add(new Criterion("loan_id =", value));
            return this;
        }

        /**
         * The value is null because this condition takes no parameter.
         */
        public Criteria andResultPayIsNull() {
            criteria.add(new Criterion("result_pay is null", null));
            return this;
        }

        /**
         * Filters on gmt_create, a column that has no matching property on OrderLianlianPay.
         */
        public Criteria andGmtCreateLessThan(Date value) {
            criteria.add(new Criterion("gmt_create <", value));
            return this;
        }
    }

    /**
     * condition 为 XML 中 choose 的分支名，值以 #{} 传入
     */
    public static class Criterion {
        private String condition;
        private Object value;

        /**
         * Package-private, so code outside this package can create conditions only through the
         * Criteria methods.
         */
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
