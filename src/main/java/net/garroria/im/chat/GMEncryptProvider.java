/*
 * Two byte-array transforms that both take a string key, one to encrypt and one to decrypt.
 */
package net.garroria.im.chat;

/**
 * Encryption of message data that the client keeps (GMClient.getEncryptProvider).
 */
public interface GMEncryptProvider {
    byte[] encrypt(byte[] data, String key);

    byte[] decrypt(byte[] data, String key);
}
