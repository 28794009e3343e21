/*
 * Customer persistence through CustomerMapper, plus per-model loan limits read from ConfigMapper.
 * Updates build a fresh Customer holding only the id and the changed fields and pass it to
 * updateByPrimaryKeySelective, so fields left null keep their stored values. Passwords are
 * lowercased on both registration and change. getLoanLimit chains config lookup, mobile lookup,
 * optional registration and a limit update; forgetPassword reuses the mobile lookup and the
 * password update.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.domain.Config;
import com.zensalor.iphone.microfinance.api.domain.ConfigExample;
import com.zensalor.iphone.microfinance.api.domain.Customer;
import com.zensalor.iphone.microfinance.api.mapper.ConfigMapper;
import com.zensalor.iphone.microfinance.api.mapper.CustomerMapper;
import com.zensalor.iphone.microfinance.api.service.CustomerService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerServiceImpl implements CustomerService {
    private static Logger logger = LoggerFactory.getLogger(CustomerServiceImpl.class);

    @Autowired
    CustomerMapper customerMapper;

    @Autowired
    ConfigMapper configMapper;

    @Override
    public Customer getCustomerById(Integer id) {
        return customerMapper.selectByPrimaryKey(id);
    }

    @Override
    public Customer getCustomerByMobile(String mobile) {
        return customerMapper.selectByPhone(mobile);
    }

    @Override
    public Customer getLoanLimit(String mobile, String type, String password) {
        ConfigExample example = new ConfigExample();
        // The key is "loan_limit_" plus the model: model T123 gives loan_limit_T123, and a null
        // model gives loan_limit_null.
        example.createCriteria().andConfigKeyEqualTo("loan_limit_" + type);
        List<Config> configs = configMapper.selectByExample(example);
        // Without a config entry the method returns null before any customer is looked up or
        // created, so callers must read null as an unsupported model.
        if (configs.isEmpty()) {
            logger.info(String.format("机型无额度配置: %s", type));
            return null;
        }

        // A mobile with no account is registered first, with the given password and model, so the
        // limit below always has a customer id to attach to.
        Customer customer = getCustomerByMobile(mobile);
        if (customer == null) {
            customer = registerCustomer(mobile, password, type);
        }
        Customer record = new Customer();
        record.setId(customer.getId());
        // Only the first matching config row is used. Its text is parsed with Double.valueOf, so
        // "1500" becomes 1500.0; a non-numeric value throws NumberFormatException after any
        // registration above has already been written.
        record.setLoanLimit(Double.valueOf(configs.get(0).getConfigValue()));
        customerMapper.updateByPrimaryKeySelective(record);
        // Copies the new limit onto the returned object so callers see it without reading the row
        // again.
        customer.setLoanLimit(record.getLoanLimit());
        return customer;
    }

    @Override
    public Customer registerCustomer(String mobile, String password, String type) {
        Customer customer = new Customer();
        customer.setPhone(mobile);
        // A null password stays null; any other value is lowercased, so "PassW" is stored as
        // "passw".
        customer.setPassword(password == null ? null : password.toLowerCase());
        customer.setIphoneType(type);
        customerMapper.insertSelective(customer);
        // Reads the row back by the id the insert must have set on customer, so the result also
        // carries columns the insert left to the database.
        return customerMapper.selectByPrimaryKey(customer.getId());
    }

    @Override
    public void updateLastLoginTime(Integer id, Date loginTime, Date activeTime) {
        Customer record = new Customer();
        record.setId(id);
        record.setLastLoginTime(loginTime);
        // Selective update: a null activeTime, or a null loginTime, leaves that column unchanged.
        record.setActiveTime(activeTime);
        customerMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public boolean forgetPassword(String mobile, String password) {
        Customer customer = getCustomerByMobile(mobile);
        // Short-circuit: with no customer the password update is never called and the result is
        // false.
        return customer != null && updateCustomerPassword(customer.getId(), password);
    }

    @Override
    public boolean updateCustomerAvatar(Integer userId, String avatar) {
        Customer record = new Customer();
        record.setId(userId);
        record.setHeadImage(avatar);
        // False when no row has this id.
        return customerMapper.updateByPrimaryKeySelective(record) > 0;
    }

    @Override
    public boolean updateCustomerPassword(Integer userId, String password) {
        Customer record = new Customer();
        record.setId(userId);
        // Unlike registerCustomer there is no null check here; password must be non-null, and it
        // is stored lowercased, so "Next" becomes "next".
        record.setPassword(password.toLowerCase());
        return customerMapper.updateByPrimaryKeySelective(record) > 0;
    }

    @Override
    public void updateCustomerLoanUse(Integer customerId) {
        // The counter change is done entirely in the mapper's statement.
        customerMapper.updateLoanUse(customerId);
    }

    @Override
    public void updateCustomerLoanTimes(Integer customerId) {
        customerMapper.updateLoanTimes(customerId);
    }
}
