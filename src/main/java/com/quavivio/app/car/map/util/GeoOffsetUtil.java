/*
 * Turns a ground radius in metres into degrees of longitude at a given latitude.
 */
package com.quavivio.app.car.map.util;

import com.amap.api.maps.model.LatLng;

/**
 * Converts distances on the ground to coordinate offsets, for fitting a circle into the camera.
 */
public class GeoOffsetUtil {
	/** metres in one degree of latitude */
	private static final double METERS_PER_DEGREE = 111319.49;

	/**
	 * The offset in degrees that covers radius metres around center: the longitude span, which is
	 * the wider one away from the equator (e.g. 500 m at latitude 40 gives about 0.0059).
	 */
	public static double computeOffset(LatLng center, int radius) {
		// Longitude degrees shrink with the cosine of latitude; the floor of 0.01 keeps the
		// division finite near the poles, where the cosine nears 0.
		double cos = Math.cos(Math.toRadians(center.latitude));
		if (cos < 0.01) {
			cos = 0.01;
		}
		return radius / (METERS_PER_DEGREE * cos);
	}
}
