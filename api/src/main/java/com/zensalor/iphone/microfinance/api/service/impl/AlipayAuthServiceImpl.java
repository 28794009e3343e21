/*
 * Stores one Alipay authorisation row per user through AlipayAuthMapper.insertOrUpdate, then
 * derives the customer's alipayAuth flag from the stored result. analysisAlipay reads what
 * updateAlipayAuth wrote, so it has to run after it for the flag to reflect the latest report.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.domain.Customer;
import com.zensalor.iphone.microfinance.api.mapper.AlipayAuthMapper;
import com.zensalor.iphone.microfinance.api.mapper.CustomerMapper;
import com.zensalor.iphone.microfinance.api.service.AlipayAuthService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlipayAuthServiceImpl implements AlipayAuthService {

    @Autowired
    AlipayAuthMapper alipayAuthMapper;

    @Autowired
    CustomerMapper customerMapper;

    @Override
    public boolean updateAlipayAuth(Integer userId, String account, String result, String message, String taskId,
                                    String mappingId, String event) {
        // A null user id returns false without touching the database.
        if (userId == null) {
            return false;
        }
        // True when the insert-or-update changed at least one row.
        return alipayAuthMapper.insertOrUpdate(userId, account, result, message, taskId, mappingId, event) > 0;
    }

    @Override
    public void analysisAlipay(Integer userId) {
        // With a null user id or no stored result nothing is written, and the customer's current
        // flag stays as it was.
        String result = userId == null ? null : alipayAuthMapper.selectResult(userId);
        if (result == null) {
            return;
        }
        Customer record = new Customer();
        record.setId(userId);
        // Matching ignores case: "SUCCESS" or "True" give 2, and any other text, such as "fail" or
        // an empty string, gives 3.
        record.setAlipayAuth("true".equalsIgnoreCase(result) || "success".equalsIgnoreCase(result) ? 2 : 3);
        customerMapper.updateByPrimaryKeySelective(record);
    }
}
