/*
 * Two mirror methods switched by mode; any mode other than 1 means Base64.
 */
package com.quavivio.app.framework.util;

/**
 * Text form of cipher bytes for DesCipher: mode 0 Base64, mode 1 lower-case hex.
 */
public class ByteCodec {
    public static final int MODE_BASE64 = 0;
    public static final int MODE_HEX = 1;

    public static String encode(byte[] data, int mode) {
        if (mode == MODE_HEX) {
            StringBuilder sb = new StringBuilder(data.length * 2);
            for (byte b : data) {
                // Each byte becomes two digits, masked to 0..255, so -1 gives "ff" with no sign.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text, int mode) {
        if (mode == MODE_HEX) {
            byte[] out = new byte[text.length() / 2];
            for (int i = 0; i < out.length; i++) {
                // Two hex digits are read per byte: "0aff" gives the bytes 10 and -1.
                out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return out;
        }
        // The basic Base64 decoder throws IllegalArgumentException on characters outside its
        // alphabet.
        return java.util.Base64.getDecoder().decode(text);
    }
}
