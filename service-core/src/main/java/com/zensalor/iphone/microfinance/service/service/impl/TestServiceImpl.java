/*
 * Exposes TestService as a Dubbo service at version 1.0.0 that returns, wrapped in a success
 * Result, a user built from the given id and a constant name, with no data access.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.domain.UserDomain;
import com.zensalor.iphone.microfinance.service.service.TestService;

@Service(version = "1.0.0")
public class TestServiceImpl implements TestService {

    @Override
    public Result<UserDomain> getUser(Integer id) {

        UserDomain userDomain = new UserDomain();
        userDomain.setUserId(id);
        userDomain.setUserName("亲朋在");

        return Result.SUCCESS(userDomain);
    }
}
