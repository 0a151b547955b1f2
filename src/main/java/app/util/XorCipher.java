/*
 * Obscures strings by XOR with a fixed key plus Base64 without line breaks. encrypt and decrypt
 * apply the same byte transform, so each undoes the other.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 加解密类
 */

public class XorCipher {

    private static XorCipher instance;
    private static final Charset charset = Charset.forName("UTF-8");
    private static byte[] key = "FI()*&<".getBytes(charset);

    public static XorCipher getInstance() {
        if (instance == null) {
            synchronized (XorCipher.class) {
                if (instance == null) {
                    instance = new XorCipher();
                }
            }
        }

        return instance;
    }

    /**
     * 解密
     *
     * @param content 需要解密的内容
     * @return 解密后的内容
     */
    public String decrypt(String content) {
        try {
            byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
            // Each byte is XORed with every key byte in turn, which equals a single XOR with all
            // the key bytes combined.
            for (int i = 0, length = bytes.length; i < length; i++) {
                for (byte b : key) {
                    bytes[i] = (byte) (b ^ bytes[i]);
                }
            }
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @return 加密后的内容
     */
    public String encrypt(String content) {
        try {
            byte[] bytes = content.getBytes(charset);
            for (int i = 0, length = bytes.length; i < length; i++) {
                for (byte b : key) {
                    bytes[i] = (byte) (b ^ bytes[i]);
                }
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
