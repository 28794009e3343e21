/*
 * Builds the MD5 signature for identity-service requests. The public key, partner order id, sign
 * time and secret key are joined into one pipe-separated text, which is hashed as UTF-8 and
 * returned as 32 lowercase hex digits; md5(String) exposes the same hashing for any text.
 */
package com.zensalor.iphone.microfinance.service.udcredit;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 有盾签名
 */
public class Udcredit {

    /**
     * md5(pub_key=..|partner_order_id=..|sign_time=..|security_key=..)，UTF-8，小写十六进制
     */
    public static String getMD5Sign(String pubKey, String partnerOrderId, String signTime, String secretKey)
            throws UnsupportedEncodingException {
        // The field order and the "|" separators are part of the hashed text, so changing either
        // gives a different signature for the same four values.
        String text = "pub_key=" + pubKey + "|partner_order_id=" + partnerOrderId + "|sign_time=" + signTime
                + "|security_key=" + secretKey;
        return md5(text.getBytes("UTF-8"));
    }

    public static String md5(String text) {
        return md5(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x
            // pads with leading zeros, so a digest starting with byte 0x0f still yields 32
            // characters rather than 31.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is turned into an unchecked exception
            // rather than declared to callers.
            throw new IllegalStateException(e);
        }
    }
}
