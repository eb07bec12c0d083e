/*
 * Receives check results; UpdateResultTask passes 0 when info.update is true and 1 otherwise.
 */
package com.quavivio.app.car.update;

public interface UpdateCallback {
	void onUpdate(int updateOrNot, GarroriaUpdateInfo upinfo);
}
