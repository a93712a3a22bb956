package com.y.shopmallproject.shop.util.md5;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing and Base64 helpers.
 */
public class MD5Digist {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes of s as 32 lower-case hex characters; "" for null.
     */
    public static String getMD5HashString(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
                out[2 * i + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e); // both are guaranteed on every Java platform
        }
    }

    /**
     * Base64 (no line breaks) of bytes.
     */
    public static String Base64(byte[] bytes) throws UnsupportedEncodingException {
        return new String(android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP), "UTF-8");
    }
}
