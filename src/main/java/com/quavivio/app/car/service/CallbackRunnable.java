/*
 * Delivers a finished Result to listeners of the owning DeviceService: run() looks up the callback
 * stored under key and calls it with what and result; when key has no callback, every non-null
 * registered callback gets the same call.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CallbackRunnable implements Runnable {
	final DeviceService owner;
	final int key;
	final int what;
	final Result result;

	CallbackRunnable(DeviceService owner, int key, int what,
			Result result) {
		this.owner = owner;
		this.key = key;
		this.what = what;
		this.result = result;
	}

	public void run() {
		DeviceService.ResultCallback cb = owner.callbacks.get(key);
		if (cb != null) {
			cb.callback(what, result);
		} else {
			// 没有对应的回调时通知所有回调
			for (DeviceService.ResultCallback c : owner.callbacks.values()) {
				if (c != null) {
					c.callback(what, result);
				}
			}
		}
	}

}
