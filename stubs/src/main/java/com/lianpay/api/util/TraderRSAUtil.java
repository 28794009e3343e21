/*
 * Signs text with MD5withRSA and checks such signatures, taking keys and signatures as base64;
 * checksign gives false on any failure, while sign throws IllegalArgumentException.
 */
package com.lianpay.api.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Stand-in for LianLian's SDK class com.lianpay.api.util.TraderRSAUtil (no registry serves it):
 * MD5withRSA signatures, keys as base64 (private PKCS8, public X.509), signature as base64.
 */
public class TraderRSAUtil {

    private static final String ALGORITHM = "MD5withRSA";

    public static boolean checksign(String publicKey, String data, String sign) {
        try {
            Signature s = Signature.getInstance(ALGORITHM);
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    public static String sign(String privateKey, String data) {
        try {
            Signature s = Signature.getInstance(ALGORITHM);
            s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey))));
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalArgumentException("sign error", e);
        }
    }
}
