/*
 * Makes random strings of letters and digits of a given length, drawing from a 62-character
 * alphabet with the per-thread random generator.
 */
package com.zensalor.iphone.microfinance.service.util;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * length 位随机字母和数字
     */
    public static String randString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked independently and uniformly. A length of 0 returns an empty
            // string; a negative length throws from the StringBuilder constructor.
            sb.append(CHARS.charAt(ThreadLocalRandom.current().nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
