/*
 * Stores two timestamps in a private preferences file and reads them back through a lazily built
 * singleton. Callers are expected to call setStartTime, then isReported to skip a second report,
 * then reportLaunch, and stopReport to clear both. A new setStartTime also clears the report mark
 * so the next launch can be measured.
 */
package com.quavivio.app.car.performReport;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Measures the time from the login screen (opened from the boot screen) to the first monitor
 * screen: setStartTime marks the start, reportLaunch the end (once per start), stopReport clears
 * both at logout. Kept in a preferences file so the measure survives the screens in between.
 */
public class PerformanceReporter {
	private static final String TAG = "PerformanceReporter";
	private static final String PREFS = "perform_report";
	private static final String KEY_START = "start_time";
	private static final String KEY_REPORT = "report_time";

	private static PerformanceReporter instance;

	private final SharedPreferences prefs;

	private PerformanceReporter(Context context) {
		// Built from the application context so the singleton never keeps an Activity.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PerformanceReporter getInstance(Context context) {
		if (instance == null) {
			instance = new PerformanceReporter(context);
		}
		return instance;
	}

	public boolean hasStartTime() {
		// An absent value reads as 0, so zero or a negative time counts as no start.
		return prefs.getLong(KEY_START, 0) > 0;
	}

	public void setStartTime(long time) {
		// commit writes synchronously, so a screen started right after sees the new start and the
		// cleared report mark.
		prefs.edit().putLong(KEY_START, time).remove(KEY_REPORT).commit();
	}

	/** whether the launch since the last start time has already been reported */
	public boolean isReported() {
		return prefs.getLong(KEY_REPORT, 0) > 0;
	}

	/** records the end of the launch and logs how long it took since setStartTime */
	public void reportLaunch(long time) {
		long start = prefs.getLong(KEY_START, 0);
		// The report mark is written even when no start exists, but the duration is logged only
		// with one: a start of 1000 and an end of 3500 log 2500 ms.
		prefs.edit().putLong(KEY_REPORT, time).commit();
		if (start > 0) {
			Log.i(TAG, "launch took " + (time - start) + " ms");
		}
	}

	/** forgets the start and report times (logout) */
	public void stopReport() {
		// Both keys go in one synchronous commit, so hasStartTime and isReported turn false
		// together.
		prefs.edit().remove(KEY_START).remove(KEY_REPORT).commit();
	}
}
