/*
 * Passes an identity-card verification request to the remote UdcreditService over Dubbo and
 * returns its response as is.
 */
package com.zensalor.iphone.microfinance.api.service.external;

import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardResponse;
import com.zensalor.iphone.microfinance.service.service.UdcreditService;
import com.alibaba.dubbo.config.annotation.Reference;

import org.springframework.stereotype.Service;

/**
 * 实名认证回调（服务端 Dubbo）
 */
@Service
public class NotifyService {

    /**
     * Proxy for the provider registered as version 1.0.0; the call cannot complete while no such
     * provider is reachable.
     */
    @Reference(version = "1.0.0")
    UdcreditService udcreditService;

    public IDCardResponse idCardVerify(IDCardRequest idCardRequest) {
        return udcreditService.idCardVerify(idCardRequest);
    }
}
