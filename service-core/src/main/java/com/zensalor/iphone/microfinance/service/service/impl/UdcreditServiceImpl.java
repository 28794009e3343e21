/*
 * Wraps an external identity-verification API for the Dubbo layer, signing exchanges with the
 * configured public and secret keys. bankCardVerify sends a four-field card check through
 * PartnerRequest.apiCall to the configured host and parses the reply into BankCardResponse.
 * idCardVerify checks an incoming callback by recomputing its MD5 signature from the partner order
 * id and sign time. getOrderQuery builds the same kind of signature for the current time to query
 * an order's result.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.domain.udcredit.BankCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.BankCardResponse;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardResponse;
import com.zensalor.iphone.microfinance.service.exception.MicrofinanceException;
import com.zensalor.iphone.microfinance.service.service.UdcreditService;
import com.zensalor.iphone.microfinance.service.udcredit.PartnerRequest;
import com.zensalor.iphone.microfinance.service.udcredit.ProductCode;
import com.zensalor.iphone.microfinance.service.udcredit.Udcredit;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@Service(version = "1.0.0")
public class UdcreditServiceImpl implements UdcreditService {

    private static Logger logger = LoggerFactory.getLogger(UdcreditServiceImpl.class);

    @Value("${udcredit.pub_key}")
    String PUB_KEY;

    @Value("${udcredit.secret_key}")
    String SECRET_KEY;

    @Value("${udcredit.host_url}")
    String HOST_URL;


    @Override
    public BankCardResponse bankCardVerify(BankCardRequest bankCardRequest) {
        JSONObject body = new JSONObject();
        body.put("id_no", bankCardRequest.getIdNo());
        body.put("id_name", bankCardRequest.getIdName());
        body.put("bank_card_no", bankCardRequest.getBankCardNo());
        body.put("mobile", bankCardRequest.getMobile());
        body.put("req_type", "02");

        try {
            String result = PartnerRequest.apiCall(HOST_URL, PUB_KEY, SECRET_KEY, ProductCode.BANK_VERIFIY_OF_FOUR, "", body);
            logger.info(result);
            return JSON.parseObject(result,BankCardResponse.class);
        } catch (Exception e) {
            // Any failure, from the call or from parsing the reply, is rethrown as
            // MicrofinanceException with code 1, keeping the cause.
            throw new MicrofinanceException(1, "bankCardVerify error", e);
        }
    }

    @Override
    public IDCardResponse idCardVerify(IDCardRequest idCardRequest) {

        IDCardResponse idCardResponse = new IDCardResponse();

        try {
            logger.info("sign:"+idCardRequest.getSign());
            String sign = Udcredit.getMD5Sign(PUB_KEY,idCardRequest.getPartner_order_id(), idCardRequest.getSign_time(), SECRET_KEY);
            logger.info("signMD5:"+sign);
            // The incoming sign is lowercased before an exact comparison with the computed one.
            if(idCardRequest.getSign().toLowerCase().equals(sign)){
                idCardResponse.setCode("1");
                idCardResponse.setMessage("接收成功");

                return idCardResponse;
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("idCardVerify error:", e);
            logger.error("idCardVerify:"+JSON.toJSONString(idCardRequest));
        }
        // Reached on a signature mismatch or an encoding error; both report code 0.
        idCardResponse.setCode("0");
        idCardResponse.setMessage("接收失败");

        return idCardResponse;
    }

    @Override
    public String getOrderQuery(String orderNo) {

        JSONObject requestJson = new JSONObject();

        // The sign time is the current local time as 14 digits, year through second.
        String sign_time = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss");
        String sign = null;
        try {
            // If encoding fails, sign stays null and the request is still built and sent.
            sign = Udcredit.getMD5Sign(PUB_KEY, orderNo, sign_time, SECRET_KEY);
        } catch (UnsupportedEncodingException e) {
            logger.error("orderNo:{}; getOrderQuery error:", e);
        }

        requestJson.put("partner_order_id", orderNo);
        requestJson.put("sign", sign);
        requestJson.put("sign_time", sign_time);

        logger.info("orderNo:{}; 查询接口参数：{}", orderNo, JSON.toJSONString(requestJson, true));

        // This endpoint is fixed in code rather than built from HOST_URL, with the public key as
        // its last path segment.
        String url = "https://idsafe-auth.udcredit.com/frontserver/4.2/api/order_query/pub_key/" + PUB_KEY;

        String response = PartnerRequest.doHttpRequest(url, requestJson.toJSONString());
        logger.info("orderNo:{}; 返回结果：{}", orderNo, response);

        return response;
    }
}
