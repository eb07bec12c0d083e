/*
 * Unchecks the play box on the handler's thread for PlaybackRunnable when progress reaches the
 * end. This pauses playback through PlayCheckListener.
 */
package com.quavivio.app.car.activity;

class UncheckRunnable implements Runnable {

	final PlaybackRunnable playback;

	UncheckRunnable(PlaybackRunnable playbackRunnable) {
		this.playback=playbackRunnable;
	}

	@Override
	public void run() {
		playback.activity.controlCheckBox.setChecked(false);
	}

}
