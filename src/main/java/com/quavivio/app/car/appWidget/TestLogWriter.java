/*
 * Writes a log entry tagged with the caller's class to TestLog.txt at the root of external
 * storage, building a new LogWriter on each call. An IOException is printed and not rethrown, so
 * callers never see one.
 */
package com.quavivio.app.car.appWidget;

import android.os.Environment;

import com.quavivio.app.framework.util.LogWriter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;

public class TestLogWriter {

	public static void writeLog(Class<?> caller, String log) {
		try {
			File testLog = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "TestLog.txt");
			LogWriter writer = new LogWriter(testLog.getAbsolutePath());
			writer.writeTagged(caller, log);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
