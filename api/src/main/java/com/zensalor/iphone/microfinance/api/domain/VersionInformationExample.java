/*
 * Filter for VersionInformationMapper.selectByExample that holds one condition, an exact customer
 * id.
 */
package com.zensalor.iphone.microfinance.api.domain;

public class VersionInformationExample {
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
        private Integer customerId;

        public Criteria andCustomerIdEqualTo(Integer value) {
            this.customerId = value;
            return this;
        }

        public Integer getCustomerId() {
            return customerId;
        }
    }
}
