/*
 * Binds the properties under the "lianlian" prefix into a Spring bean. It holds a main merchant
 * key and a map of named merchant settings, where each entry carries one merchant's identifiers,
 * keys and notification URLs. PaymentConfig reads this bean at startup to choose one entry and
 * copy its values into PaymentConstant. PaymentConfig also looks entries up by their map key. The
 * setters are what Spring's binder calls to fill the bean.
 */
package com.zensalor.iphone.microfinance.service.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix="lianlian")
public class LianlianPayConfig {

    /**
     * Key into pay that names the merchant to use by default. If it is empty, or is not one of the
     * keys in pay, PaymentConfig falls back to the first entry instead.
     */
    private String main;

    /**
     * Starts as an empty map, so PaymentConfig can call containsKey and keySet without a null
     * check unless setPay is handed null. A LinkedHashMap keeps the order in which entries were
     * configured, so the first one is the default merchant.
     */
    private Map<String, LianlianPayMap> pay = new LinkedHashMap<>();

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public Map<String, LianlianPayMap> getPay() {
        return pay;
    }

    public void setPay(Map<String, LianlianPayMap> pay) {
        this.pay = pay;
    }

    /**
     * One merchant's settings, bound from lianlian.pay.<key>.* properties. Any property left out
     * stays null, and PaymentConfig copies these values into PaymentConstant without checking
     * them.
     */
    public static class LianlianPayMap {

        /**
         * 商户号
         */
        private String oidPartner;
        /**
         * 商户私钥[pkey8]
         */
        private String businessPrivateKey;

        /**
         *  MD5秘钥
         */
        private String md5Key;

        /**
         * 连连公钥
         */
        private String publicKeyOnline;


        /**
         * 合作商户号
         */
        private String busiPartner;

        /**
         * 实时代付接口通知地址
         */
        private String notifyUrl;
        /**
         * 付款接口异步通知地址
         */
        private String paymentNotifyUrl;

        public String getOidPartner() {
            return oidPartner;
        }

        public void setOidPartner(String oidPartner) {
            this.oidPartner = oidPartner;
        }

        public String getBusinessPrivateKey() {
            return businessPrivateKey;
        }

        public void setBusinessPrivateKey(String businessPrivateKey) {
            this.businessPrivateKey = businessPrivateKey;
        }

        public String getMd5Key() {
            return md5Key;
        }

        public void setMd5Key(String md5Key) {
            this.md5Key = md5Key;
        }

        public String getPublicKeyOnline() {
            return publicKeyOnline;
        }

        public void setPublicKeyOnline(String publicKeyOnline) {
            this.publicKeyOnline = publicKeyOnline;
        }

        public String getBusiPartner() {
            return busiPartner;
        }

        public void setBusiPartner(String busiPartner) {
            this.busiPartner = busiPartner;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getPaymentNotifyUrl() {
            return paymentNotifyUrl;
        }

        public void setPaymentNotifyUrl(String paymentNotifyUrl) {
            this.paymentNotifyUrl = paymentNotifyUrl;
        }
    }

}
