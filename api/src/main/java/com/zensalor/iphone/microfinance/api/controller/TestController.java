/*
 * Exposes /api/test, which starts a carrier task for a fixed phone number and identifier and
 * returns 1.
 */
package com.zensalor.iphone.microfinance.api.controller;

import com.zensalor.iphone.microfinance.api.manage.CertManage;
import com.zensalor.iphone.microfinance.api.mapper.AddressBookMapper;
import com.zensalor.iphone.microfinance.api.mapper.ReleaseRecordMapper;
import com.zensalor.iphone.microfinance.api.moxie.CarrierService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class TestController {
    private static Logger logger = LoggerFactory.getLogger(TestController.class);

    @Autowired
    CarrierService carrierService;

    @Autowired
    ReleaseRecordMapper releaseRecordMapper;

    @Autowired
    AddressBookMapper addressBookMapper;

    @Autowired
    CertManage certManage;

    /**
     * The method has no Access annotation, so the interceptor only logs the path and lets any
     * caller through, with or without a token.
     */
    @RequestMapping(value = "/test")
    public Object test() throws IOException {
        carrierService.task("13800000000", "c0b894c0-b17d-11e7-9800-00163e13f173");
        return 1;
    }
}
