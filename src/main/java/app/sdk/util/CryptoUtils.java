/*
 * Hashes value followed by key with MD5 and writes the 16-byte digest as 32 hex characters.
 */
package app.sdk.util;

import java.security.MessageDigest;

/** One-way encoding of device ids: MD5 of value and key, as lower-case hex. */
public class CryptoUtils {
    public static String encode(String value, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Plain concatenation: encode("ab","c") and encode("a","bc") give the same hash.
            byte[] digest = md.digest((value + key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty string rather than an exception.
            return "";
        }
    }
}
