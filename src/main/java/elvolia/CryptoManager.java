/*
 * Builds an RSA public key from PEM text, a nonce from a native call with length 16, and that
 * nonce encrypted under the key, wrapping any failure as IllegalArgumentException.
 */
package elvolia;

import java.security.interfaces.RSAPublicKey;

public class CryptoManager {

    public boolean enabled = true;
    public RSAPublicKey publicKey;
    public byte[] nonce;
    public byte[] encryptedKey;

    static {
        // Runs once at class initialisation, before any constructor can reach the native methods.
        NativeLibs.loader.load();
    }

    public final native byte[] a(int length);
    public native byte[] a(byte[] data);

    public CryptoManager(String publicKeyPem, boolean enabled){
        try{
            publicKey = RsaKeyHelper.parsePublicKey(publicKeyPem);
            nonce = a(16);
            encryptedKey = RsaKeyHelper.encrypt(publicKey, nonce);
            // Set last, so a failed construction never overrides the default.
            this.enabled = enabled;
        }
        catch(Exception e){
            throw new IllegalArgumentException("fail to init crypto manager");
        }
    }
}
