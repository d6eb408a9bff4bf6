/*
 * Encrypts and decrypts text with AES using a key derived from a passphrase the caller supplies,
 * and carries the ciphertext as Base64 text. Both encrypt and decrypt first call setKey, which
 * stores the derived key in the shared static secretKey that the cipher is then initialized with,
 * so each call uses whatever setKey stored last. Any failure in either direction yields an empty
 * string instead of an exception.
 */
package br.com.fenvomex.pelverex.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    static final String CHARSET = "UTF-8";
    private static final String secret = "YOUR_SECRET_HERE";
    static final String AES = "AES";
    private static byte[] key;
    private static SecretKeySpec secretKey;


    public static String encrypt(String message, String encryptKey) {

        try {
            setKey(encryptKey);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            final byte[] cipherBytes = cipher.doFinal(message.getBytes(CHARSET));
            // Base64.DEFAULT inserts line breaks, which decode accepts when given the same flag.
            return Base64.encodeToString(cipherBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String encryptedMessage, String encryptKey) {
        // Empty input returns at once, without deriving a key.
        if (!encryptedMessage.isEmpty()) {

            try {
                setKey(encryptKey);
                Cipher cipher = Cipher.getInstance(AES);
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                byte[] data = cipher.doFinal(Base64.decode(encryptedMessage, Base64.DEFAULT));
                return new String(data);
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public static String secret() {
        return secret;
    }

    public static void setKey(String myKey) {
        MessageDigest sha;
        try {
            key = myKey.getBytes(CHARSET);
            sha = MessageDigest.getInstance("SHA-256");
            key = sha.digest(key);
            // SHA-256 gives 32 bytes; keeping the first 16 yields a 128-bit AES key, and the same
            // passphrase always gives the same key.
            key = Arrays.copyOf(key, 16);
            secretKey = new SecretKeySpec(key, AES);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
