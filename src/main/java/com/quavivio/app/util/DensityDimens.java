/*
 * Precomputes four pixel sizes once, at class load, by scaling each number by the app's density
 * value divided by 480, using integer division.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.CarOnlineApp;

public class DensityDimens {

	public static final int SIZE_36_DP = 36 * CarOnlineApp.getDensity() / 480;
	public static final int SIZE_33_DP = 33 * CarOnlineApp.getDensity() / 480;
	public static final int SIZE_45_DP = 45 * CarOnlineApp.getDensity() / 480;
	public static final int SIZE_18_DP = 18 * CarOnlineApp.getDensity() / 480;
}
