/*
 * Builds the text that gateway requests are signed over, then signs it either with RSA using the
 * merchant private key or with MD5 using the merchant MD5 key. Every signing method goes through
 * genSignData, so any change to its ordering or filtering changes every signature.
 */
package com.zensalor.iphone.microfinance.service.lianpay.util;

import com.alibaba.fastjson.JSONObject;
import com.lianpay.api.util.TraderRSAUtil;
import com.zensalor.iphone.microfinance.service.lianpay.enums.PaymentConstant;
import com.zensalor.iphone.microfinance.service.udcredit.Udcredit;

import java.util.TreeMap;

/**
 * 连连签名：按键名升序，去掉 sign 与空值，k=v 以 & 连接
 */
public class SignUtil {

    public static String genSignData(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in String order, so {no_order:A1, api_version:1.0, sign:x}
        // yields api_version=1.0&no_order=A1.
        for (java.util.Map.Entry<String, Object> e : new TreeMap<>(json).entrySet()) {
            // Values go through toString, so numbers and nested objects appear in their text form.
            String value = e.getValue() == null ? null : e.getValue().toString();
            if ("sign".equals(e.getKey()) || value == null || value.isEmpty()) {
                continue;
            }
            // The separator is written before every pair except the first, so skipped keys never
            // leave a stray &.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    public static String genRSASign(JSONObject json) {
        return genRSASign(json, PaymentConstant.BUSINESS_PRIVATE_KEY);
    }

    /**
     * Takes the key explicitly, so tests or other merchants can sign without touching
     * PaymentConstant.
     */
    public static String genRSASign(JSONObject json, String privateKey) {
        return TraderRSAUtil.sign(privateKey, genSignData(json));
    }

    // sign_type 为 MD5 时的签名
    public static String genSign(JSONObject json) {
        // The key is appended as &key= after the sorted pairs and MD5 is taken over the whole
        // text. For an empty JSON, the hashed text begins with &key=.
        return Udcredit.md5(genSignData(json) + "&key=" + PaymentConstant.MD5_KEY);
    }
}
