/*
 * Holds shared static settings for the app: API hosts and ports, four mode codes, request
 * timeouts, image size strings in width-x-height form, and fixed service URLs. Nothing here is
 * computed at run time, so every user of a value must be rebuilt after it changes.
 */
package com.quavivio.app.framework;

public class AppConstants {
	public static final String API_HOST = "apinew.vendor-two.example";
	public static final int API_PORT_PRIMARY = 8826;

	public static final int API_PORT_SECONDARY = 8824;

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;

	/**
	 * Timeouts in milliseconds: 30 * 1000 is 30,000 ms (30 s), and 10 * 1000 is 10,000 ms (10 s).
	 */
	public static final int TIMEOUT_LONG_MS = 30 * 1000;
	public static final int TIMEOUT_MS = 10 * 1000;

	public final static String IMAGE_SIZE_22 = "22x22";
	public final static String IMAGE_SIZE_32 = "32x32";
	public final static String IMAGE_SIZE_50 = "50x50";
	public final static String IMAGE_SIZE_60 = "60x60";
	public final static String IMAGE_SIZE_128X96 = "128x96";
	public final static String IMAGE_SIZE_320X240 = "320x240";
	public final static String IMAGE_SIZE_640X480 = "640x480";
	public final static String IMAGE_SIZE_800X600 = "800x600";
	public final static String IMAGE_SIZE_460X345 = "460x345";
	public final static String EMPTY_SIZE_A = "";

	public final static String IMAGE_SIZE_80 = "80x80";
	/**
	 * Same string as IMAGE_SIZE_80, so either name yields an 80x80 size.
	 */
	public final static String IMAGE_SIZE_80_ALT = "80x80";
	public final static String IMAGE_SIZE_120 = "120x120";
	public final static String EMPTY_SIZE_B = "";
	public static final String UPLOAD_ACCOUNT_URL = "http://file.vendor-one.example/v1/accounts/upload";
	public static final String ANDROID_GM_HOST = "android-gm.vendor-three.example";

	public static final String PHOTO_HOST = "photo.vendor-three.example";
	public static final String API_BASE_URL = "http://api.vendor-one.example/";

	public static final String BUS_API_BASE_URL = "http://busapi.vendor-two.example/";

}
