/*
 * Fixed strings for a Lianlian payment integration: merchant identifiers and keys, a public key,
 * callback URLs, sign type RSA, version "1.0", and a test amount. Fields of an interface are
 * implicitly public static final. LianLianPay takes its keys and URLs from PaymentConstant
 * instead.
 */
package com.zensalor.iphone.microfinance.service.lianpay;

public interface Constants {
    //接入联联支付的商户号
    final static String OID_PARTNER = "YOUR_OID_PARTNER";

    //接入联联支付得MD5key
    final static String MD5_KEY = "YOUR_MD5_KEY";

    //接入联联支付的商家交易秘钥
    final static String TRADER_PRI_KEY = "YOUR_TRADER_PRIVATE_KEY";

    //连连支付公钥
    final static String YT_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB";

    final static String NOTIFY_URL="http://ip:port/wepdemo/notify.htm" ;

    final static String URL_RETURN="http://ip:port/wepdemo/urlReturn.jsp" ;

    final static String SIGN_TYPE="RSA";

    final static String VERSION="1.0";
    //测试商户秘钥
    final static String MONEY_KEY="YOUR_MONEY_KEY";

    final static double MONEY_TEST=0.01;
}
