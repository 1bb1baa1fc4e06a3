/*
 * Hashes a string with MD5 and returns the digest as hex text.
 */
package com.norteria.sdkpubliclib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Cryptography {
    /**
     * Lower-case hex md5 of the UTF-8 bytes of the text.
     */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps two digits per byte, so 0x0a becomes "0a" and a negative byte such as
                // -1 becomes "ff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
