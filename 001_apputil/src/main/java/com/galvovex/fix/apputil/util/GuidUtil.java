/*
 * Builds upper-case GUID strings from either a plain or a cryptographically strong random
 * generator.
 */
package com.galvovex.fix.apputil.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * GUID生成工具类
 */
public class GuidUtil {

    private static final Random RANDOM = new Random();

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * 生成随机GUID
     * 
     * @param secure 是否使用安全随机数
     */
    public static String getRandomGUID(boolean secure) {
        Random random = secure ? SECURE_RANDOM : RANDOM;
        // The UUID constructor takes the two longs as raw bits, so all 128 bits come from the
        // generator; the result is 36 characters of hex digits and hyphens.
        return new UUID(random.nextLong(), random.nextLong()).toString().toUpperCase();
    }
}
