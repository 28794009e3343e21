/*
 * Forwards SMS verification-code requests to a remote SmsService over Dubbo: send issues a code
 * for a mobile and purpose, verify checks one, and both return the remote Result unchanged.
 */
package com.zensalor.iphone.microfinance.api.service.external;

import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.enums.VerifyCodeType;
import com.zensalor.iphone.microfinance.service.service.SmsService;
import com.alibaba.dubbo.config.annotation.Reference;

import org.springframework.stereotype.Service;

/**
 * 短信验证码（服务端 Dubbo）
 */
@Service
public class ExternalService {

    /**
     * Dubbo injects a proxy bound to the provider published as version 1.0.0; a provider under
     * another version is not matched.
     */
    @Reference(version = "1.0.0")
    SmsService smsService;

    public Result send(String mobile, VerifyCodeType type) {
        return smsService.send(mobile, type);
    }

    public Result verify(String mobile, String code, VerifyCodeType type) {
        return smsService.verify(mobile, code, type);
    }
}
