/*
 * Thin wrappers: the signature is the MD5 hex from DeviceUtils, and the encryption uses a new
 * DesCipher on each call.
 */
package com.quavivio.crypto;

import android.content.Context;

import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.framework.util.DeviceUtils;

/**
 * Signs the common request parameters and encrypts the SMS-code request (phone and server random)
 * with the one-time key that the caller derives.
 */
public class SecretCodec {

    /** the request signature: MD5 hex of the joined parameters */
    public String signParams(String params, String appVersion, Context context) {
        return DeviceUtils.md5HexNullSafe(params);
    }

    /** DES with the given key (at least 8 characters), as the server's random check expects */
    public String encrypt(String data, String key, String appVersion) {
        // DesCipher takes the key first and the data second, the reverse of this method's
        // parameter order.
        return new DesCipher().encrypt(key, data);
    }
}
