/*
 * Stores SMS verification codes through VerifyCodeMapper, returns the newest code for a phone and
 * type, and marks a code invalid by id. A new code is saved with status 0 and setInvalid moves it
 * to 1, so a caller can check the status of the code that getLastVerifyCode returns.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.zensalor.iphone.microfinance.service.domain.VerifyCode;
import com.zensalor.iphone.microfinance.service.domain.VerifyCodeExample;
import com.zensalor.iphone.microfinance.service.enums.VerifyCodeType;
import com.zensalor.iphone.microfinance.service.mapper.VerifyCodeMapper;
import com.zensalor.iphone.microfinance.service.service.VerifyCodeService;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class VerifyCodeServiceImpl implements VerifyCodeService {

    private static Logger logger = LoggerFactory.getLogger(VerifyCodeServiceImpl.class);

    @Autowired
    VerifyCodeMapper verifyCodeMapper;

    @Override
    public boolean addVerifyCode(String mobile, VerifyCodeType verifyCodeType, String code, String remark, boolean success, Integer smsType) {
        VerifyCode verifyCode = new VerifyCode();
        verifyCode.setPhone(mobile);
        verifyCode.setCode(code);
        verifyCode.setType(verifyCodeType.getType());
        verifyCode.setRemark(remark);
        verifyCode.setStatus(0);
        verifyCode.setSmsType(smsType);

        return verifyCodeMapper.insertSelective(verifyCode) > 0;
    }

    @Override
    public VerifyCode getLastVerifyCode(String mobile, VerifyCodeType verifyCodeType) {
        // PageHelper applies the page to the next query on this thread, so this call must stay
        // directly before selectByExample; with id descending, it limits the result to the newest
        // row.
        PageHelper.startPage(1, 1);
        VerifyCodeExample example = new VerifyCodeExample();
        example.or().andPhoneEqualTo(mobile).andTypeEqualTo(verifyCodeType.getType());
        example.setOrderByClause("id desc");

        List<VerifyCode> verifyCodes = verifyCodeMapper.selectByExample(example);
        // Returns null when the phone has no code of this type.
        if (CollectionUtils.isEmpty(verifyCodes)) return null;

        return verifyCodes.get(0);
    }

    @Override
    public boolean setInvalid(Integer id) {
        VerifyCode verifyCode = new VerifyCode();
        verifyCode.setId(id);
        verifyCode.setStatus(1);

        // Returns false when no row has this id.
        return verifyCodeMapper.updateByPrimaryKeySelective(verifyCode) > 0;
    }
}
