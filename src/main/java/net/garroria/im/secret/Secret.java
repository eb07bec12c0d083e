/*
 * Static wrappers around three native routines in the imclient library, which loads when the class
 * initializes. Each public method requires non-empty arguments and passes them through
 * getStringByFormat before calling its native routine. It turns the returned bytes into a String
 * with the platform default charset. Empty input or any Throwable yields an empty string.
 */
package net.garroria.im.secret;

import android.text.TextUtils;

import java.io.IOException;

public class Secret {
	static
	{
		System.loadLibrary("imclient");
	}
	
	/**
	 * Re-decodes target's default-charset bytes as charsetName; an unsupported charset name is
	 * caught as an IOException and yields an empty string.
	 */
	private static String getStringByFormat(String target, String charsetName) {
		String new_str ="";
		try {
			new_str = new String(target.getBytes(), charsetName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new_str;

	}

	private static native byte[] DecodeProcess(String url, String key, String token);

	private static native byte[] GetSecInfo(String url, String key, String token);

	private static native byte[] HashProcess(String url, String paramsData);

	public static String decodeProcess(String url, String appKey, String appToken) {
		String result = "";
		if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(appKey)) && (!TextUtils.isEmpty(appToken))) {
			try {
				// If the native call returns null, the String constructor throws, and the
				// Throwable catch leaves the result empty.
				result = new String(DecodeProcess(getStringByFormat(url, "UTF-8"), getStringByFormat(appKey, "UTF-8"), getStringByFormat(appToken, "UTF-8")));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String getSecInfo(String url, String key, String token) {
		String result = "";
		if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(token))) {
			try {
				result = new String(GetSecInfo(getStringByFormat(url, "UTF-8"), getStringByFormat(key, "UTF-8"), getStringByFormat(token, "UTF-8")));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String hashProcess(String url, String paramsData) {
		String result = "";
		if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(paramsData))) {
			try {
				result = new String(HashProcess(getStringByFormat(url, "UTF-8"), getStringByFormat(paramsData, "UTF-8")));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
