/*
 * Turns PEM text into a key by stripping the armor lines and whitespace and decoding the base64
 * DER, then encrypts with a new cipher on each call.
 */
package elvolia;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public key from PEM (X.509 SubjectPublicKeyInfo) and PKCS#1 v1.5 encryption with it.
 */
final class RsaKeyHelper {

    static RSAPublicKey parsePublicKey(String pem) throws Exception {
        // Removes marker lines such as -----BEGIN PUBLIC KEY----- and all whitespace, leaving only
        // the base64 body.
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(base64, Base64.DEFAULT);
        // Throws if the bytes are not a valid X.509 public key; the cast fails if the key is not
        // RSA.
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    static byte[] encrypt(RSAPublicKey key, byte[] data) throws Exception {
        // PKCS#1 v1.5 limits the data to the key size in bytes minus 11, so a 2048-bit key takes
        // at most 245 bytes. Its random padding makes each output differ, even for the same input.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The output is as long as the modulus: 256 bytes for a 2048-bit key.
        return cipher.doFinal(data);
    }
}
