/*
 * Contract for checking whether a mobile phone number is on the blacklist.
 */
package com.zensalor.iphone.microfinance.service.service;

public interface BlackListService {

    /**
     * 检测手机号是否存在于黑名单中
     * @param mobilePhone
     * @return
     */
    public boolean existsMobile(String mobilePhone);
}
