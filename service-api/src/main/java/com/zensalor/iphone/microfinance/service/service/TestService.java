/*
 * Declares one lookup that returns a UserDomain wrapped in a Result for an Integer id.
 */
package com.zensalor.iphone.microfinance.service.service;

import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.domain.UserDomain;

public interface TestService {

    Result<UserDomain> getUser(Integer id);
}
