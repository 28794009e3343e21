/*
 * Receives third-party callbacks under /notify and turns them into state changes or replies. The
 * Moxie task, authorize and fail callbacks first check an HMAC signature of the raw body with
 * checkSignature. If the check passes, they give the mobile number to CarrierService and answer
 * 201 with a MoxieResponse; if it fails, they answer 401 with no body. ID-card, LianLian and
 * Alipay notifications go to NotifyManage. For the two repayment channels, the boolean it returns
 * picks the reply that provider reads: a ret_code JSON object for LianLian, or plain success or
 * error text for Alipay.
 */
package com.zensalor.iphone.microfinance.api.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.api.manage.NotifyManage;
import com.zensalor.iphone.microfinance.api.moxie.CarrierService;
import com.zensalor.iphone.microfinance.api.moxie.MoxieResponse;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardRequest;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/notify")
public class NotifyController {
    private static Logger logger = LoggerFactory.getLogger(NotifyController.class);

    @Autowired
    private NotifyManage notifyManage;

    @Autowired
    CarrierService carrierService;

    /**
     * HMAC key taken from the moxie.signature.secret property; checkSignature uses it for every
     * signed Moxie callback, so a wrong value makes all of them answer 401.
     */
    @Value("${moxie.signature.secret}")
    String secret;

    /**
     * These headers are bound with required = false, so a missing signature reaches checkSignature
     * as null and is rejected there, rather than by Spring with a 400.
     */
    private static final String HEADER_MOXIE_EVENT = "X-Moxie-Event";
    private static final String HEADER_MOXIE_TYPE = "X-Moxie-Type";
    // 魔蝎加密签名
    private static final String HEADER_MOXIE_SIGNATURE = "X-Moxie-Signature";

    @PostMapping(value = "/moxie")
    public void moxieNotify(@RequestBody JSONObject jsonObject) {
    }

    /**
     * 采集任务返回
     */
    @PostMapping("/moxie/task")
    public Object moxieNotifyTask(
            @RequestBody String body,
            @RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
            @RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
            @RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
            HttpServletResponse httpServletResponse
    ) throws IOException, ParseException {
        // The body is bound as a raw String because the signature covers the exact bytes sent. A
        // rejected call returns before any logging or parsing.
        if (!checkSignature(body, moxieSign)) {
            httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return null;
        }
        logger.info(String.format("X-Moxie-Event:%s; X-Moxie-Type:%s; X-Moxie-Signature:%s",
                moxieEvent, moxieType, moxieSign));
        logger.info("/moxie/task==>" + body);
        JSONObject jsonObject = JSON.parseObject(body);
        // task fetches and stores the carrier report before it returns; an IOException there
        // leaves the handler before the 201 is set.
        carrierService.task(jsonObject.getString("mobile"), jsonObject.getString("task_id"));
        httpServletResponse.setStatus(HttpServletResponse.SC_CREATED);
        return new MoxieResponse();
    }

    /**
     * 授权/绑定成功
     */
    @PostMapping("/moxie/authorize")
    public Object moxieNotifyAuthorize(
            @RequestBody String body,
            @RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
            @RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
            @RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
            HttpServletResponse httpServletResponse
    ) {
        if (!checkSignature(body, moxieSign)) {
            httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(body);
        logger.info("/moxie/authorize==>" + jsonObject.toString());
        // Sets operatorAuth to 1 for the customer with this mobile; an unknown number is only
        // logged by CarrierService.
        carrierService.authorize(jsonObject.getString("mobile"));
        httpServletResponse.setStatus(HttpServletResponse.SC_CREATED);
        return new MoxieResponse();
    }

    /**
     * 授权/绑定失败
     */
    @PostMapping("/moxie/fail")
    public Object moxieNotifyFail(
            @RequestBody String body,
            @RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
            @RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
            @RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
            HttpServletResponse httpServletResponse
    ) {
        if (!checkSignature(body, moxieSign)) {
            httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(body);
        logger.info("/moxie/fail==>" + jsonObject.toString());
        // Sets operatorAuth to 3 for this mobile; the response is the same 201 acknowledgement as
        // the success path.
        carrierService.authfalse(jsonObject.getString("mobile"));
        httpServletResponse.setStatus(HttpServletResponse.SC_CREATED);
        return new MoxieResponse();
    }

    /**
     * 基础信息
     */
    @PostMapping("/moxie/success")
    public Object moxieNotifySuccess(
            @RequestBody String body,
            @RequestHeader(name = HEADER_MOXIE_EVENT, required = false) String moxieEvent,
            @RequestHeader(name = HEADER_MOXIE_TYPE, required = false) String moxieType,
            @RequestHeader(name = HEADER_MOXIE_SIGNATURE, required = false) String moxieSign,
            HttpServletResponse httpServletResponse
    ) throws IOException {
        // The body is parsed only so it can be logged, and the call is acknowledged with 201; no
        // carrier state changes here.
        JSONObject jsonObject = JSON.parseObject(body);
        logger.info("/moxie/success==>" + jsonObject.toString());
        httpServletResponse.setStatus(HttpServletResponse.SC_CREATED);
        return new MoxieResponse();
    }

    /**
     * 要补采的项目
     */
    @PostMapping("/moxie/repair")
    public Object moxieNotifyRepair(@RequestBody JSONObject jsonObject) {
        // Logs the requested items and replies with an empty string; nothing is stored.
        logger.info("/moxie/repair==>" + jsonObject.toString());
        return "";
    }

    @PostMapping(value = "/idcard")
    public Object notifyFace(@RequestBody IDCardRequest request) {
        // The IDCardResponse from NotifyManage becomes the response body unchanged.
        return notifyManage.idCardVerify(request);
    }

    @PostMapping(value = "/lianlian/repayment")
    public Object lianlianRepayment(@RequestBody JSONObject jsonObject) {
        logger.info("lianlian repayment=>" + jsonObject.toString());
        JSONObject result = new JSONObject();
        // The manager's boolean chooses ret_code 0000 for accepted or 1000 for refused; either way
        // the JSON object goes out with the default HTTP 200.
        if(notifyManage.notifyLianPayRepayment(jsonObject)) {
            result.put("ret_code", "0000");
            result.put("ret_msg", "接收成功！");
        }else {
            result.put("ret_code", "1000");
            result.put("ret_msg", "接收失败！");
        }
        return result;
    }

    @PostMapping(value = "/alipay/repayment")
    public void alipayRepayment(HttpServletRequest request,HttpServletResponse response) {
        JSONObject params = new JSONObject();
        // Alipay posts form parameters, so they are read from the request parameter map and
        // flattened into one JSON object of string values.
        Map requestParams = request.getParameterMap();
        for (Iterator iter = requestParams.keySet().iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            String[] values = (String[]) requestParams.get(name);
            String valueStr = "";
            // Values that share one name are joined with commas and no trailing comma: ["a","b"]
            // becomes "a,b", ["a"] stays "a", and an empty array gives "".
            for (int i = 0; i < values.length; i++) {
                valueStr = (i == values.length - 1) ? valueStr + values[i]
                        : valueStr + values[i] + ",";
            }
            params.put(name, valueStr);
        }
        logger.info("alipay repayment=>" + params);

        // Both outcomes answer HTTP 200; only the plain-text body, success or error, tells the
        // caller whether the notice was taken.
        if(notifyManage.notifyAliPayRepayment(params)) {
            logger.info("success");
            writeMessage(response, HttpServletResponse.SC_OK, "success");
        } else {
            logger.info("error");
            writeMessage(response, HttpServletResponse.SC_OK, "error");
        }
    }

    /**
     * 魔蝎回调验签：body 以 secret 做 HmacSHA256 后 Base64，须与签名头一致
     */
    private boolean checkSignature(String body, String moxieSign) {
        try {
            // Computes HmacSHA256 over the UTF-8 body with the UTF-8 secret, Base64-encodes the
            // result and compares it with the header. A null header or a GeneralSecurityException
            // during setup returns false.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
            // MessageDigest.isEqual checks the whole byte arrays instead of stopping at the first
            // differing byte.
            return moxieSign != null && MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8),
                    moxieSign.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            logger.error("moxie signature", e);
            return false;
        }
    }

    /**
     * Sets the status before writing the body. An IOException from getWriter is caught and
     * ignored, so the caller never learns that the write failed.
     */
    private void writeMessage(HttpServletResponse response, int status, String content) {
        response.setStatus(status);
        try {
            PrintWriter printWriter = response.getWriter();
            printWriter.write(content);
        } catch (IOException e) {
        }
    }
}
