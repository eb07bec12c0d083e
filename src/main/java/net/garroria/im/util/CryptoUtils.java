/*
 * Encrypts and decrypts bytes with AES in ECB mode with PKCS5 padding. It keeps one cipher per
 * direction, both built from the same key bytes, so decrypt reverses encrypt. The ciphers are
 * created on first use, and the string helpers wrap the byte methods with UTF-8 and Base64.
 */
package net.garroria.im.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local encryption of what the IM client keeps on the device (the saved login ticket, message data
 * through the default GMEncryptProvider): AES with the client's key.
 */
public class CryptoUtils {
    private static final byte[] KEY = "garroria.chat.k1".getBytes(StandardCharsets.UTF_8);
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * Builds both ciphers. An exception is logged and not rethrown.
     */
    public void init(int mode) {
        try {
            SecretKeySpec key = new SecretKeySpec(KEY, "AES");
            encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            GMLog.e("CryptoUtils", String.valueOf(e));
        }
    }

    /**
     * Synchronized because one Cipher object is shared by every caller, and doFinal resets it for
     * the next call.
     */
    public synchronized byte[] encrypt(byte[] data) throws Exception {
        if (encryptCipher == null) {
            init(1);
        }
        return encryptCipher.doFinal(data);
    }

    public synchronized byte[] decrypt(byte[] data) throws Exception {
        if (decryptCipher == null) {
            init(1);
        }
        return decryptCipher.doFinal(data);
    }

    /**
     * PKCS5 padding rounds up to whole 16-byte blocks, so 5 UTF-8 bytes become 16 cipher bytes and
     * 16 bytes become 32. NO_WRAP keeps the Base64 text on one line.
     */
    public String encryptBase64String(String text) throws Exception {
        return Base64.encodeToString(encrypt(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decryptBase64String(String text) throws Exception {
        return new String(decrypt(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
