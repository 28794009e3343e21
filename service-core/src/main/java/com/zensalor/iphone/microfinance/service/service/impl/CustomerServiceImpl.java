/*
 * Looks up a customer by primary key through the injected mapper and returns its result directly,
 * which is null when no row has that id.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.zensalor.iphone.microfinance.service.domain.Customer;
import com.zensalor.iphone.microfinance.service.mapper.CustomerMapper;
import com.zensalor.iphone.microfinance.service.service.CustomerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerServiceImpl implements CustomerService {

    @Autowired
    CustomerMapper customerMapper;

    @Override
    public Customer getCustomer(Integer id) {
        return customerMapper.selectByPrimaryKey(id);
    }
}
