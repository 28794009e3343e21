/*
 * Sends and checks SMS verification codes. send loads message templates from the config row keyed
 * sms_project, draws a six-digit code and formats it into the register or auth template. It then
 * posts mobile and content to the configured gateway URL and records the attempt through
 * VerifyCodeService whether or not the send succeeded. verify fetches the latest recorded code for
 * the phone and type, rejects a mismatch or a non-zero status, and on success marks the code
 * invalid so it works once.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.domain.Config;
import com.zensalor.iphone.microfinance.service.domain.ConfigExample;
import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.domain.VerifyCode;
import com.zensalor.iphone.microfinance.service.enums.VerifyCodeType;
import com.zensalor.iphone.microfinance.service.mapper.ConfigMapper;
import com.zensalor.iphone.microfinance.service.service.SmsService;
import com.zensalor.iphone.microfinance.service.service.VerifyCodeService;
import com.zensalor.iphone.microfinance.service.sms.domain.SmsProject;
import com.zensalor.iphone.microfinance.service.util.HttpUtil;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 短信验证码：模板取自 config 表 sms_project，经短信网关发送
 */
@Service(version = "1.0.0")
public class SmsServiceImpl implements SmsService {

    private static Logger logger = LoggerFactory.getLogger(SmsServiceImpl.class);

    @Autowired
    VerifyCodeService verifyCodeService;

    @Autowired
    ConfigMapper configMapper;

    @Value("${sms.url}")
    String smsUrl;

    @Override
    public Result send(String mobile, VerifyCodeType type) {
        ConfigExample example = new ConfigExample();
        example.or().andConfigKeyEqualTo("sms_project");
        List<Config> configs = configMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(configs)) {
            return Result.ERROR("短信模板未配置");
        }
        // Only the first matching config row is used, and its value must be JSON that parses into
        // SmsProject.
        SmsProject smsProject = JSON.parseObject(configs.get(0).getConfigValue(), SmsProject.class);
        // nextInt(1000000) gives 0 to 999999, and %06d pads the result, so 42 becomes 000042 and
        // every code has six digits.
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        // Any type other than REGISTER uses the auth template. If a template has no format
        // specifier, the code is left out, because String.format ignores extra arguments.
        String content = String.format(type == VerifyCodeType.REGISTER ? smsProject.getRegister() : smsProject.getAuth(), code);

        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("content", content);
        // 网关返回 {"code":"0",...} 为发送成功
        String response = HttpUtil.doPost(smsUrl, json, "UTF-8");
        logger.info("sms mobile:{} response:{}", mobile, response);
        // A null or empty response becomes an empty object, so getString returns null and the send
        // counts as failed.
        JSONObject resp = StringUtils.isEmpty(response) ? new JSONObject() : JSON.parseObject(response);
        boolean sent = "0".equals(resp.getString("code"));

        // Runs before either return, so failed sends are stored too, with sent passed as the
        // outcome flag.
        verifyCodeService.addVerifyCode(mobile, type, code, content, sent, 1);
        if (sent) {
            return Result.SUCCESS();
        }
        // Falls back to a fixed message when the gateway reply carries no msg.
        return Result.ERROR(StringUtils.isEmpty(resp.getString("msg")) ? "验证码发送失败" : resp.getString("msg"));
    }

    @Override
    public Result verify(String mobile, String code, VerifyCodeType type) {
        VerifyCode verifyCode = verifyCodeService.getLastVerifyCode(mobile, type);
        // Only the single code returned by getLastVerifyCode is compared against the input.
        if (verifyCode == null || !verifyCode.getCode().equals(code)) {
            return Result.ERROR("验证码错误");
        }
        // The match is checked before status, so a wrong code always gets the mismatch error, even
        // when the stored code has already expired.
        if (verifyCode.getStatus() != 0) {
            return Result.ERROR("验证码已失效");
        }
        // After this runs, a second verify with the same code fails with the expired error,
        // provided setInvalid leaves the status non-zero.
        verifyCodeService.setInvalid(verifyCode.getId());
        return Result.SUCCESS();
    }
}
