/*
 * Turns a string into a URL-safe Base64 token and back, using AES in ECB mode with PKCS5 padding
 * and one key fixed in the class. encrypt and decrypt must share that key; after a key change
 * every earlier token fails to decrypt, and decrypt then returns null.
 */
package com.zensalor.iphone.microfinance.api.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * token 加解密（AES/ECB/PKCS5Padding，URL 安全的 base64）
 */
public class AESUtil {

    /**
     * Raw key bytes, read as UTF-8; they are used directly as the AES key with no derivation step.
     */
    private static final byte[] KEY = "Zm1cR0aT7kQ2vX9p".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Text is encoded as UTF-8, encrypted, then written in URL-safe Base64, which uses -
            // and _ instead of + and /. Any failure, a null content included, is rethrown as
            // IllegalStateException.
            return Base64.getUrlEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 无法解密时返回 null
     */
    public static String decrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Any failure, such as a null input, text that is not Base64, a wrong block length or
            // bad padding, returns null; ManageTest relies on this when the token "junk" resolves
            // to a user with id 0.
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
