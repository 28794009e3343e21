/*
 * Hybrid encryption of a payload. A fresh AES key and IV encrypt the UTF-8 bytes, and the given
 * RSA public key encrypts that AES key, so only the holder of the matching private key can recover
 * it. Each call draws a new key and IV, so encrypting the same text twice gives different output.
 */
package com.zensalor.iphone.microfinance.service.lianpay.util.security;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * pay_load 加密：随机 AES-128 密钥（AES/CBC/PKCS5Padding）加密报文，连连公钥（RSA/ECB/PKCS1Padding）加密 AES 密钥。
 * 结果为 base64(RSA加密的AES密钥)$base64(IV)$base64(密文)
 */
public class LianLianPaySecurity {

    public static String encrypt(String plain, String publicKey) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        SecretKey aesKey = keyGenerator.generateKey();
        byte[] iv = new byte[16];
        // 16 bytes is the AES block size, which CBC requires as the IV length.
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        byte[] data = aes.doFinal(plain.getBytes(StandardCharsets.UTF_8));

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The key is Base64 X.509 text. The MIME decoder skips line separators, so a key split
        // across several lines still decodes.
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
        Base64.Encoder b64 = Base64.getEncoder();
        // The parts are joined with $, which never appears in standard Base64 output, so the
        // receiver can split on it safely.
        return b64.encodeToString(rsa.doFinal(aesKey.getEncoded())) + "$" + b64.encodeToString(iv)
                + "$" + b64.encodeToString(data);
    }
}
