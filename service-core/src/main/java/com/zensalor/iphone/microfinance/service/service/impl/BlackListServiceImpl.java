/*
 * Checks whether a mobile number is on the blacklist by counting blacklist rows whose phone
 * matches exactly, through a Spring-injected mapper.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.zensalor.iphone.microfinance.service.domain.BlackListExample;
import com.zensalor.iphone.microfinance.service.mapper.BlackListMapper;
import com.zensalor.iphone.microfinance.service.service.BlackListService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BlackListServiceImpl implements BlackListService {

    @Autowired
    BlackListMapper blackListMapper;

    @Override
    public boolean existsMobile(String mobilePhone) {
        BlackListExample example = new BlackListExample();
        example.or().andPhoneEqualTo(mobilePhone);
        // Counting avoids loading rows, and any number of matches, duplicates included, gives
        // true.
        return blackListMapper.countByExample(example) > 0;
    }
}
