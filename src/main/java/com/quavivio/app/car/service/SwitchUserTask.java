/*
 * Background work that switches the stored user through owner.dbHelper and then posts the outcome
 * on the default EventBus, carrying success, status code and error text.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.model.event.SwitchUserEvent;

/**
 * Runs the user switch and reports it through EventBus as a SwitchUserEvent, not through a
 * ResultCallback.
 */
class SwitchUserTask implements Runnable {
	final DeviceService owner;
	final String curr;
	final String old;
	final String newCurr;

	SwitchUserTask(DeviceService owner, String curr, String old, String newCurr) {
		this.owner = owner;
		this.curr = curr;
		this.old = old;
		this.newCurr = newCurr;
	}

	public void run() {
		// This runs on the caller's thread, so the database work happens wherever this task is
		// executed.
		Result r = owner.dbHelper.switchUser(curr, old, newCurr);
		// A null error message is sent as an empty string, so subscribers never receive null
		// there.
		org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchUserEvent(r.success, r.statusCode,
				r.errorMessage == null ? "" : r.errorMessage));
	}
}
