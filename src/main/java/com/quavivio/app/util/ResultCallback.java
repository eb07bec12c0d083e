/*
 * Single-method callback interface through which a CheckResult is delivered to its implementer.
 */
package com.quavivio.app.util;

public interface ResultCallback {

	void onResult(CheckResult result);

}
