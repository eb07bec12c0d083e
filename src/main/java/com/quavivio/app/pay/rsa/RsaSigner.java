/*
 * Signs text with an RSA private key and returns the signature as a Base64Codec string. The key
 * text is decoded by Base64Codec into PKCS#8 bytes and rebuilt through KeyFactory. The content's
 * UTF-8 bytes then go to a Signature whose digest depends on the flag.
 */
package com.quavivio.app.pay.rsa;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	private static final String KEY_ALGORITHM = "RSA";

	private static final String SHA1_SIGN_ALGORITHM = "SHA1WithRSA";
	private static final String SHA256_SIGN_ALGORITHM = "SHA256WithRSA";

	private static final String CHARSET = "UTF-8";

	/**
	 * True selects SHA256WithRSA and false selects SHA1WithRSA. The key is parsed as PKCS#8 in
	 * both cases.
	 */
	private static String getSignAlgorithm(boolean PKCS1) {
		return PKCS1 ? SHA256_SIGN_ALGORITHM : SHA1_SIGN_ALGORITHM;
	}
	
	public static String sign(String content, String privateKey, boolean PKCS1) {
		String charset = CHARSET;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Codec.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(getSignAlgorithm(PKCS1));

			signature.initSign(priKey);
			signature.update(content.getBytes(charset));

			byte[] signed = signature.sign();

			return Base64Codec.encode(signed);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		// Any exception (bad key text, unknown algorithm or encoding) is printed and yields null,
		// so callers must check the result for null.
		return null;
	}
}
