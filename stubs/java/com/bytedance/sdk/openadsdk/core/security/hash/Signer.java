// Stand-in for the ad SDK's response signer, not the real SDK: lower-case hex SHA-256.
package com.bytedance.sdk.openadsdk.core.security.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Signer {
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
