/*
 * Customer reads by id or phone, plus selective insert and update; CarrierService relies on
 * selectByPhone returning null for an unknown phone.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import com.zensalor.iphone.microfinance.api.domain.Customer;

public interface CustomerMapper {

    Customer selectByPrimaryKey(Integer id);

    Customer selectByPhone(String phone);

    int insertSelective(Customer record);

    int updateByPrimaryKeySelective(Customer record);

    /**
     * 已用额度 = 未结清借款（状态不是 4、5）的申请金额之和
     */
    int updateLoanUse(Integer id);

    int updateLoanTimes(Integer id);
}
