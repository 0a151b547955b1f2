/*
 * Builds a CryptoManager from an RSA public key wrapped in PEM text and checks three things: the
 * nonce is 16 bytes, the enabled field follows the constructor flag, and encryptedKey is that
 * nonce encrypted under the key. Decrypting with the matching private key, using
 * RSA/ECB/PKCS1Padding, must give the nonce back. Text that is not a key must make the constructor
 * throw IllegalArgumentException with a fixed message.
 */
package elvolia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoManagerTest {

    @Test
    public void encryptsItsNonceWithTheServerKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives a 128-byte RSA block, which leaves room for the 16-byte nonce plus
        // PKCS#1 padding.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The MIME encoder breaks the Base64 into 76-character lines, the usual PEM layout between
        // the BEGIN and END markers.
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";

        CryptoManager manager = new CryptoManager(pem, false);

        assertEquals(16, manager.nonce.length);
        assertFalse(manager.enabled);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Decryption only succeeds if CryptoManager used the same PKCS#1 v1.5 padding.
        assertArrayEquals(manager.nonce, cipher.doFinal(manager.encryptedKey));

        try {
            new CryptoManager("not a key", true);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("fail to init crypto manager", expected.getMessage());
        }
    }
}
