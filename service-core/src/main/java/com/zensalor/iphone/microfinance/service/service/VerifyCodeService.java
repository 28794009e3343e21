package com.zensalor.iphone.microfinance.service.service;

import com.zensalor.iphone.microfinance.service.domain.VerifyCode;
import com.zensalor.iphone.microfinance.service.enums.VerifyCodeType;

/**
 * Codes are stored per mobile number and VerifyCodeType, so fetching the latest code must use the
 * same type it was added with.
 */
public interface VerifyCodeService {

    /**
     * 添加验证码
     *
     * @param mobilePhone
     * @param type
     * @param code
     * @param content
     * @param sendFlag
     * @param userType
     * @return
     */
    public boolean addVerifyCode(String mobilePhone, VerifyCodeType type, String code, String content, boolean sendFlag, Integer userType);


    /**
     * 获取绑定手机号最后一条验证码记录
     * @param mobilePhone
     * @param type
     * @return
     */
    public VerifyCode getLastVerifyCode(String mobilePhone,VerifyCodeType type);

    /**
     * 更新验证码状态为无效
     * @param id
     * @return
     */
    public boolean setInvalid(Integer id);
}
