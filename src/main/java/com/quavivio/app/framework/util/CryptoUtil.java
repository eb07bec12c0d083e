/*
 * Delegates to HashUtils.hash, so its handling of null and of failures applies here too.
 */
package com.quavivio.app.framework.util;

/**
 * Digests of request signatures.
 */
public class CryptoUtil {

    /** lower-case hex MD5 of text */
    public static String md5(String text) {
        return HashUtils.hash(text);
    }
}
