/*
 * Declares sending and checking verification codes for a mobile number, each call taking a
 * VerifyCodeType and returning an untyped Result.
 */
package com.zensalor.iphone.microfinance.service.service;

import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.enums.VerifyCodeType;

public interface SmsService {

    /**
     * 发送验证码
     */
    Result send(String mobile, VerifyCodeType type);

    /**
     * 校验验证码
     */
    Result verify(String mobile, String code, VerifyCodeType type);
}
