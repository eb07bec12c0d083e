/*
 * Pure arithmetic on doubles, with the result rounded to whole degrees.
 */
package com.quavivio.app.framework.util;

/**
 * Turns a course (degrees clockwise from north) part of the way toward another along the shorter
 * arc, for the car marker between two track points.
 */
public class AngleInterpolator {

	/** fraction 0 gives from, 1 gives to; 350 to 10 at 0.5 gives 0, not 180. */
	public static int interpolate(double from, double to, double fraction) {
		// This wraps the difference into -180..180. For 350 to 10: -340 % 360 = -340, plus 540
		// gives 200, % 360 gives 200, minus 180 gives 20.
		double diff = ((to - from) % 360 + 540) % 360 - 180;
		double angle = from + diff * fraction;
		// Java's % keeps the sign, so adding 360 turns -10 into 350.
		return (int) Math.round(((angle % 360) + 360) % 360);
	}
}
