/*
 * Contract for customer accounts: lookup by id or mobile, registration, a loan limit set from a
 * per-model config entry, login and activity times, avatar and password changes, and the loan
 * usage counters.
 */
package com.zensalor.iphone.microfinance.api.service;

import com.zensalor.iphone.microfinance.api.domain.Customer;

import java.util.Date;

public interface CustomerService {

    Customer getCustomerById(Integer id);

    Customer getCustomerByMobile(String mobile);

    /**
     * 按机型（配置 loan_limit_机型）给该手机号的用户设置额度，新用户先注册；没有配置返回 null
     */
    Customer getLoanLimit(String mobile, String type, String password);

    /**
     * Inserts the customer with a lowercased password and returns the row read back from the
     * database.
     */
    Customer registerCustomer(String mobile, String password, String type);

    /**
     * activeTime 为 null 时不修改
     */
    void updateLastLoginTime(Integer id, Date loginTime, Date activeTime);

    /**
     * Changes the password of the account found by mobile; false when no account has that mobile.
     */
    boolean forgetPassword(String mobile, String password);

    boolean updateCustomerAvatar(Integer userId, String avatar);

    boolean updateCustomerPassword(Integer userId, String password);

    void updateCustomerLoanUse(Integer customerId);

    void updateCustomerLoanTimes(Integer customerId);
}
