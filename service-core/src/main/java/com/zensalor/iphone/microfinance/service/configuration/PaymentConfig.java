/*
 * At startup, picks one merchant's settings from LianlianPayConfig and copies them into static
 * fields of PaymentConstant, which LianLianPay reads when it builds, signs and encrypts requests.
 * The int bean exists so that the copy runs while the Spring context is being built. A lookup by
 * map key is also offered for callers that need a specific merchant's settings.
 */
package com.zensalor.iphone.microfinance.service.configuration;

import com.zensalor.iphone.microfinance.service.lianpay.enums.PaymentConstant;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Configuration
public class PaymentConfig {

    private static Logger logger = LoggerFactory
            .getLogger(PaymentConfig.class);

    @Autowired
    private LianlianPayConfig lianlianPayConfig;

    /**
     * Order of choice: the main key if it is set and present in pay, otherwise the first entry in
     * map order, otherwise an exception that stops context startup. Example: with main="b" and
     * pay={a, b}, b is used; with main="c", a is used.
     */
    @Bean
    public int initPaymentConstant() {
        logger.info("init payment constant");
        LianlianPayConfig.LianlianPayMap lianlianPayMap = null;
        //如果配置了主要商户号
        if(!StringUtils.isEmpty(lianlianPayConfig.getMain()) && lianlianPayConfig.getPay().containsKey(lianlianPayConfig.getMain())) {
            lianlianPayMap = lianlianPayConfig.getPay().get(lianlianPayConfig.getMain());
        }
        //如果没有配置主要商户号，则默认取Map集合中的第一个
        if(lianlianPayMap == null) {
            Set<String> keys = lianlianPayConfig.getPay().keySet();
            if(!CollectionUtils.isEmpty(keys)) {
                lianlianPayMap = lianlianPayConfig.getPay().get(keys.iterator().next());
            }
        }
        if(lianlianPayMap == null) {
            throw new RuntimeException("lianlian config is empty");
        }

        //商户私钥[pkey8]
        PaymentConstant.BUSINESS_PRIVATE_KEY = lianlianPayMap.getBusinessPrivateKey();
        //连连公钥
        PaymentConstant.PUBLIC_KEY_ONLINE = lianlianPayMap.getPublicKeyOnline();

        //商户MD5秘钥
        PaymentConstant.MD5_KEY = lianlianPayMap.getMd5Key();
        //商户号
        PaymentConstant.OID_PARTNER = lianlianPayMap.getOidPartner();

        //合作商户号
        PaymentConstant.BUSI_PARTNER = lianlianPayMap.getBusiPartner();

        //异步通知地址
        PaymentConstant.NOTIFY_URL = lianlianPayMap.getNotifyUrl();

        PaymentConstant.PAYMENT_NOTIFY_URL = lianlianPayMap.getPaymentNotifyUrl();

        // The returned value has no meaning; it only lets this method run as a bean.
        return 1;
    }

    /**
     * Looks up by the key used under lianlian.pay, and returns null when no key matches.
     */
    public LianlianPayConfig.LianlianPayMap getLianlianPayMap(String oidPartner) {
        if(lianlianPayConfig.getPay().containsKey(oidPartner)) {
            return lianlianPayConfig.getPay().get(oidPartner);
        }
        return null;
    }
}
