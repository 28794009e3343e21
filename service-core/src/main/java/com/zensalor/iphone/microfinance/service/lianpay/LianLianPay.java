/*
 * Static client for Lianlian's instant-payment API, covering payout, query and confirmation. Each
 * request bean is turned into JSON and signed through SignUtil. Payout and confirm requests are
 * then encrypted with Lianlian's public key and posted as oid_partner plus pay_load, while a query
 * is posted as signed JSON without encryption. Responses whose ret_code is "0000" have their
 * signature checked against Lianlian's public key; any other response is returned without a check.
 * Merchant values come from the static PaymentConstant fields, so these calls depend on
 * PaymentConfig having run first.
 */
package com.zensalor.iphone.microfinance.service.lianpay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.zensalor.iphone.microfinance.service.exception.MicrofinanceException;
import com.zensalor.iphone.microfinance.service.lianpay.bean.ConfirmPaymentRequestBean;
import com.zensalor.iphone.microfinance.service.lianpay.bean.ConfirmPaymentResponseBean;
import com.zensalor.iphone.microfinance.service.lianpay.bean.PaymentRequestBean;
import com.zensalor.iphone.microfinance.service.lianpay.bean.PaymentResponseBean;
import com.zensalor.iphone.microfinance.service.lianpay.bean.QueryPaymentRequestBean;
import com.zensalor.iphone.microfinance.service.lianpay.bean.QueryPaymentResponseBean;
import com.zensalor.iphone.microfinance.service.lianpay.enums.PaymentConstant;
import com.zensalor.iphone.microfinance.service.lianpay.enums.PaymentStatusEnum;
import com.zensalor.iphone.microfinance.service.lianpay.util.SignUtil;
import com.zensalor.iphone.microfinance.service.lianpay.util.security.LianLianPaySecurity;
import com.zensalor.iphone.microfinance.service.util.HttpUtil;
import com.lianpay.api.util.TraderRSAUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class LianLianPay {

    private static Logger logger = LoggerFactory.getLogger(LianLianPay.class);

    /**
     * Returns the raw response text. Callers pass it to checkSign(String) to parse it and verify
     * the signature. Throws MicrofinanceException when encryption throws or produces empty text.
     */
    public static String payment(String orderNo, String dtOrder, String acctName,String cardNo, double money,
                                 String memo, String infoOrder) throws MicrofinanceException{
        PaymentRequestBean paymentRequestBean = new PaymentRequestBean();
        paymentRequestBean.setNo_order(orderNo);
        paymentRequestBean.setDt_order(dtOrder);
        // Sent in yuan with two decimals and no exponent, for example 100.5 is sent as "100.50".
        paymentRequestBean.setMoney_order(BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
        paymentRequestBean.setCard_no(cardNo);
        paymentRequestBean.setAcct_name(acctName);
        paymentRequestBean.setInfo_order(infoOrder);
        paymentRequestBean.setFlag_card("0");
        paymentRequestBean.setMemo(memo);
        paymentRequestBean.setNotify_url(PaymentConstant.PAYMENT_NOTIFY_URL);
        paymentRequestBean.setOid_partner(PaymentConstant.OID_PARTNER);
        paymentRequestBean.setApi_version(PaymentConstant.API_VERSION);
        paymentRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);
        // The signature is computed before sign is set, so the signed data leaves sign out. The
        // bean goes through toJSONString and back to a JSONObject so that SignUtil sees the same
        // field names that are sent.
        String sign = SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(paymentRequestBean)));
        logger.info("sign:" + sign);
        paymentRequestBean.setSign(sign);
        // Serialized again after setSign, so the encrypted payload carries the signature.
        String jsonStr = JSON.toJSONString(paymentRequestBean);
        // 日志中不写卡号与户名
        SimplePropertyPreFilter logFilter = new SimplePropertyPreFilter();
        // The filter only affects the log line; jsonStr, which is what gets encrypted, still
        // contains both fields.
        logFilter.getExcludes().add("card_no");
        logFilter.getExcludes().add("acct_name");
        logger.info("实时付款请求报文：" + JSON.toJSONString(paymentRequestBean, logFilter));

        String encryptStr = null;
        try {
            encryptStr = LianLianPaySecurity.encrypt(jsonStr, PaymentConstant.PUBLIC_KEY_ONLINE);
        }catch (Exception e){
            throw new MicrofinanceException(1, "加密异常", e);
        }
        if(StringUtils.isEmpty(encryptStr)) {
            logger.error("加密异常:");
            throw new MicrofinanceException("加密异常");
        }
        JSONObject json = new JSONObject();
        json.put("oid_partner", PaymentConstant.OID_PARTNER);
        json.put("pay_load", encryptStr);
        // Only the partner id travels in clear text. An empty reply is returned as it is and is
        // rejected later by checkSign(String) with code 2.
        String response = HttpUtil.doPost("https://instantpay.lianlianpay.com/paymentapi/payment.htm", json, "UTF-8");
        logger.info("付款接口返回响应报文：" + response);
        return response;
    }

    /**
     * Throws code 2 on an empty response and code 3 when a "0000" response fails verification. Any
     * other ret_code, for example "1002", comes back parsed but unverified, so callers must check
     * ret_code before trusting the other fields.
     */
    public static PaymentResponseBean checkSign(String response)  throws MicrofinanceException{
        if(StringUtils.isEmpty(response)) {
            throw new MicrofinanceException(2, "response is empty");
        }
        PaymentResponseBean paymentResponseBean = JSON.parseObject(response, PaymentResponseBean.class);
        boolean signCheck = false;
        if("0000".equals(paymentResponseBean.getRet_code())) {
            signCheck = checkSign(response, paymentResponseBean.getSign());
            if(!signCheck) {
                throw new MicrofinanceException(3, "返回结果验签异常,可能数据被篡改");
            }
        }
        return paymentResponseBean;
    }

    public static boolean checkSign(String response, String sign) {
        return checkSign(response, sign, PaymentConstant.PUBLIC_KEY_ONLINE);
    }

    public static boolean checkSign(String response, String sign, String publicKeyOnline) {
        // Rebuilds the sign data from the whole parsed response through SignUtil.genSignData and
        // checks it against sign using the given public key.
        return TraderRSAUtil.checksign(publicKeyOnline, SignUtil.genSignData(JSON.parseObject(response)), sign);
    }

    /**
     * Queries the order first and sends a confirmation only when the query returns "0000" and
     * result_pay maps to PAYMENT_CHECK; in any other state it returns null. Every exception,
     * including a failed query or encryption, is logged and swallowed, so null stands for both
     * "nothing to confirm" and "failed".
     */
    public static ConfirmPaymentResponseBean confirmationPayment(String orderNo,String confirmCode) {
        try {
            QueryPaymentResponseBean queryPaymentResponseBean = queryPaymentAndDealBusiness(orderNo);
            if(queryPaymentResponseBean != null && "0000".equals(queryPaymentResponseBean.getRet_code())) {
                PaymentStatusEnum paymentStatusEnum = PaymentStatusEnum.getPaymentStatusEnumByValue(queryPaymentResponseBean.getResult_pay());
                if(paymentStatusEnum == PaymentStatusEnum.PAYMENT_CHECK) {
                    //发送确认付款
                    ConfirmPaymentRequestBean confirmPaymentRequestBean = new ConfirmPaymentRequestBean();
                    confirmPaymentRequestBean.setNo_order(orderNo);
                    confirmPaymentRequestBean.setApi_version(PaymentConstant.API_VERSION);
                    confirmPaymentRequestBean.setOid_partner(PaymentConstant.OID_PARTNER);
                    confirmPaymentRequestBean.setConfirm_code(confirmCode);
                    confirmPaymentRequestBean.setNotify_url(PaymentConstant.PAYMENT_NOTIFY_URL);
                    confirmPaymentRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);
                    // Uses the genRSASign overload without a key argument, unlike the query
                    // request, which passes prikeyvalue explicitly.
                    confirmPaymentRequestBean.setSign(SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(confirmPaymentRequestBean))));
                    String jsonStr = JSON.toJSONString(confirmPaymentRequestBean);
                    logger.info("确认付款请求报文：" + jsonStr);
                    String encryptStr = null;
                    try {
                        encryptStr = LianLianPaySecurity.encrypt(jsonStr, PaymentConstant.PUBLIC_KEY_ONLINE);
                    }catch (Exception e){
                        throw new MicrofinanceException(1, "加密异常", e);
                    }
                    if(StringUtils.isEmpty(encryptStr)) {
                        logger.error("加密异常:");
                        throw new MicrofinanceException("加密异常");
                    }
                    JSONObject json = new JSONObject();
                    json.put("oid_partner", PaymentConstant.OID_PARTNER);
                    json.put("pay_load", encryptStr);
                    String response = HttpUtil.doPost("https://instantpay.lianlianpay.com/paymentapi/confirmPayment.htm", json, "UTF-8");
                    logger.info("确认付款查询接口响应报文：" + response);
                    return JSON.parseObject(response, ConfirmPaymentResponseBean.class);
                }
            }
        }catch(Exception ex) {
            logger.error("confirmationPayment", ex);
        }
        return null;
    }

    /**
     * Uses the merchant id, private key and public key held in PaymentConstant.
     */
    public static QueryPaymentResponseBean queryPaymentAndDealBusiness(String orderNo) {
        return queryPaymentAndDealBusiness(orderNo, PaymentConstant.OID_PARTNER, PaymentConstant.BUSINESS_PRIVATE_KEY, PaymentConstant.PUBLIC_KEY_ONLINE);
    }

    /**
     * Throws MicrofinanceException with code 1 when the response is empty, or when a "0000"
     * response fails signature verification.
     */
    public static QueryPaymentResponseBean queryPaymentAndDealBusiness(String orderNo, String oidPartner, String prikeyvalue,String publicKeyOnline) {
        QueryPaymentRequestBean queryRequestBean = new QueryPaymentRequestBean();
        queryRequestBean.setNo_order(orderNo);
        queryRequestBean.setOid_partner(oidPartner);
        queryRequestBean.setApi_version(PaymentConstant.API_VERSION);
        queryRequestBean.setSign_type(PaymentConstant.SIGN_TYPE);
        queryRequestBean.setSign(SignUtil.genRSASign(JSON.parseObject(JSON.toJSONString(queryRequestBean)), prikeyvalue));
        // Converts the bean to a JSONObject again, now including sign, and posts it as plain JSON
        // rather than as an encrypted pay_load.
        String queryResult = HttpUtil.doPost("https://instantpay.lianlianpay.com/paymentapi/queryPayment.htm", JSON.parseObject(JSON.toJSONString(queryRequestBean)),"UTF-8");
        logger.info("实时付款查询接口响应报文：" + queryResult);
        if(StringUtils.isEmpty(queryResult)) {
            throw new MicrofinanceException(1, "实时付款查询接口响应异常");
        }
        //进行验签
        QueryPaymentResponseBean queryPaymentResponseBean =  JSONObject.parseObject(queryResult, QueryPaymentResponseBean.class);
        // Only success responses are verified, which is the same rule checkSign(String) applies.
        if("0000".equals(queryPaymentResponseBean.getRet_code())) {
            boolean signCheck = checkSign(queryResult, queryPaymentResponseBean.getSign(), publicKeyOnline);
            if(!signCheck) {
                logger.error("返回结果验签异常,可能数据被篡改");
                throw new MicrofinanceException(1, "返回结果验签异常,可能数据被篡改");
            }
        }
        return queryPaymentResponseBean;
    }

}
