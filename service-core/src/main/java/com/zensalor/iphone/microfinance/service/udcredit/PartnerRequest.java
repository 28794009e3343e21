/*
 * apiCall serializes the request once and uses that single string both for the MD5 signature and
 * as the POST body, so the signature covers exactly what is sent. doHttpRequest is the only place
 * in this class that touches the network.
 */
package com.zensalor.iphone.microfinance.service.udcredit;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 有盾接口请求：{"header":{product_code, partner_order_id, sign_time}, "body":{...}}，
 * sign = md5(请求 JSON 文本 + "|" + secret_key)，POST 到 hostUrl?pub_key=..&sign=..
 */
public class PartnerRequest {

    public static String apiCall(String hostUrl, String pubKey, String secretKey, String productCode,
                                 String outOrderId, JSONObject body) throws Exception {
        JSONObject header = new JSONObject();
        header.put("product_code", productCode);
        // A null or empty order id is replaced by a random UUID with its dashes removed, which is
        // 32 hex characters.
        header.put("partner_order_id", outOrderId == null || outOrderId.isEmpty()
                ? UUID.randomUUID().toString().replace("-", "") : outOrderId);
        // Local time written as 14 digits, from year down to second.
        header.put("sign_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        JSONObject request = new JSONObject();
        request.put("header", header);
        request.put("body", body);
        String jsonText = request.toJSONString();
        // The secret key is only mixed into the hash and never sent; the receiver must repeat the
        // same concatenation to check the signature.
        String sign = Udcredit.md5(jsonText + "|" + secretKey);
        return doHttpRequest(hostUrl + "?pub_key=" + pubKey + "&sign=" + sign, jsonText);
    }

    public static String doHttpRequest(String url, String jsonText) {
        return HttpUtil.post(url, jsonText, "UTF-8");
    }
}
