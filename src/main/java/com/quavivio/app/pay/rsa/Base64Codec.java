/*
 * Encodes with the basic Base64 alphabet and no line breaks; decodes with the MIME decoder, which
 * skips line breaks and other non-alphabet characters.
 */
package com.quavivio.app.pay.rsa;

/**
 * Base64 of the RSA signer's keys and signatures.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
