/*
 * Stand-in for Huawei HMS (no real counterpart): the signs the HMS stand-ins put on player,
 * openId and purchase data. Huawei signs these with its own key; here the sign is
 * md5(content + "&key=" + KEY), and a server stand-in checks it with verify.
 */
package com.huawei.hms.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class StandInSign {
    public static final String KEY = "hms-stand-in-key";

    private StandInSign() {
    }

    public static String sign(String content) {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((content + "&key=" + KEY).getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean verify(String content, String sign) {
        return content != null && sign(content).equals(sign);
    }
}
