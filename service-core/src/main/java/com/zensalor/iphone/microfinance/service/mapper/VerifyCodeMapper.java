/*
 * Inserts verification-code rows, lists rows matching a VerifyCodeExample, and updates one row by
 * primary key.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.VerifyCode;
import com.zensalor.iphone.microfinance.service.domain.VerifyCodeExample;

import java.util.List;

public interface VerifyCodeMapper {
    int insertSelective(VerifyCode record);

    List<VerifyCode> selectByExample(VerifyCodeExample example);

    int updateByPrimaryKeySelective(VerifyCode record);
}
