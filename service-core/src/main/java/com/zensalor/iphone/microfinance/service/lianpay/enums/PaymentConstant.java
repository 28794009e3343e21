/*
 * Static holders for merchant keys, ids and notify URLs, plus a fixed API version and sign type.
 * The mutable fields stay null until they are assigned. SignUtil reads BUSINESS_PRIVATE_KEY and
 * MD5_KEY on every call.
 */
package com.zensalor.iphone.microfinance.service.lianpay.enums;

/**
 * 连连支付参数，启动时由 PaymentConfig 按商户配置写入
 */
public class PaymentConstant {

    //商户私钥[pkey8]
    public static String BUSINESS_PRIVATE_KEY;

    //连连公钥
    public static String PUBLIC_KEY_ONLINE;

    //商户MD5秘钥
    public static String MD5_KEY;

    //商户号
    public static String OID_PARTNER;

    //合作商户号
    public static String BUSI_PARTNER;

    //异步通知地址
    public static String NOTIFY_URL;

    //付款接口异步通知地址
    public static String PAYMENT_NOTIFY_URL;

    public static final String API_VERSION = "1.0";

    public static final String SIGN_TYPE = "RSA";
}
