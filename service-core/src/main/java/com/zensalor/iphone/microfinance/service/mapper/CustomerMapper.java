/*
 * Data-access interface that loads one Customer by its Integer primary key.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.Customer;

public interface CustomerMapper {
    Customer selectByPrimaryKey(Integer id);
}
