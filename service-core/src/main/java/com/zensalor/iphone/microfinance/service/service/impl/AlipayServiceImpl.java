/*
 * Builds signed Alipay app-payment order strings for repayments and checks the signatures on
 * parameter maps against the Alipay public key. Both methods share the injected credentials and
 * the UTF-8 charset. The repayment method returns the string that the mobile client passes to the
 * Alipay SDK, or null if signing fails. The signature method returns false on any verification
 * error.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeAppPayModel;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.request.AlipayTradeAppPayRequest;
import com.alipay.api.response.AlipayTradeAppPayResponse;
import com.zensalor.iphone.microfinance.service.service.AlipayService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * Exported as a Dubbo service under version 1.0.0, so consumers must reference the same version to
 * be wired to it.
 */
@Service(version = "1.0.0")
public class AlipayServiceImpl implements AlipayService {

    private static Logger logger = LoggerFactory.getLogger(AlipayServiceImpl.class);

    @Value("${alipay.app_id}")
    private String APP_ID;

    @Value("${alipay.app_private_key}")
    private String APP_PRIVATE_KEY;

    @Value("${alipay.public_key}")
    private String ALIPAY_PUBLIC_KEY;

    @Value("${alipay.notify}")
    private String ALIPAY_NOTIFY;

    @Value("${money.key}")
    String MONEY_KEY;

    /**
     * The same charset is used to sign outgoing requests and to verify signatures, so the two stay
     * consistent.
     */
    private String CHARSET = "utf-8";

    @Override
    public String repayment(String orderNo, String subject, String body, double money) {
        // 未配置正确的金额密钥时只收取0.01元
        if(!"65c701d97544f8cfc08f9193bfa6096d".equals(MONEY_KEY)){
            money = 0.01;
        }

        // A new client is built on every call against the production gateway and signs with RSA2,
        // which is SHA256withRSA, using the app private key.
        AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", APP_ID, APP_PRIVATE_KEY, "json", CHARSET, ALIPAY_PUBLIC_KEY, "RSA2");
        //实例化具体API对应的request类,类名称和接口名称对应,当前调用接口名称：alipay.trade.app.pay
        AlipayTradeAppPayRequest request = new AlipayTradeAppPayRequest();

        AlipayTradeAppPayModel model = new AlipayTradeAppPayModel();
        model.setBody(body);
        model.setSubject(subject);
        model.setOutTradeNo(orderNo);
        // An unpaid order expires after 30 minutes.
        model.setTimeoutExpress("30m");
        // Amount in yuan as text with two decimals, e.g. 12.5 becomes "12.50".
        model.setTotalAmount(BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        // This product code selects Alipay's in-app payment flow, which matches the app-pay
        // request type.
        model.setProductCode("QUICK_MSECURITY_PAY");
        request.setBizModel(model );
        // Alipay posts the asynchronous payment result to this configured URL.
        request.setNotifyUrl(ALIPAY_NOTIFY);
        try {
            // sdkExecute only signs and encodes the parameters locally and makes no network call;
            // the body is the order string for the client.
            AlipayTradeAppPayResponse response = alipayClient.sdkExecute(request);
            String orderString = response.getBody();
            logger.info(orderString);
            return orderString;
        } catch (AlipayApiException e) {
            logger.error("repayment",e);
        }
        // Null is returned only when signing throws, so callers must check for null before sending
        // anything to the client.
        return null;
    }

    @Override
    public boolean signature(Map<String, String> params){
        try {
            // The map's sign value is checked against the rest of the parameters with the Alipay
            // public key using RSA2.
            return AlipaySignature.rsaCheckV1(params,ALIPAY_PUBLIC_KEY,CHARSET,"RSA2");
        } catch (AlipayApiException e) {
            logger.error("signature",e);
        }
        // A verification exception is treated the same as a bad signature.
        return false;
    }

    public static void main(String[] args) {
    }
}
