/*
 * Contract for fetching a single customer record by its integer id.
 */
package com.zensalor.iphone.microfinance.service.service;

import com.zensalor.iphone.microfinance.service.domain.Customer;

public interface CustomerService {

    Customer getCustomer(Integer id);
}
