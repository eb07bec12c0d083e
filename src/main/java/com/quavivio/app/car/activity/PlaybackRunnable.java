/*
 * Runs the background playback loop: it advances playbackStep through trackPoints and sends each
 * step to the handler, which moves the point shown on the map. It blocks on waitLock while paused.
 * PlayCheckListener wakes it with notify, and UncheckRunnable is posted when progress reaches 100.
 */
package com.quavivio.app.car.activity;

import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.bean.TrackPoint;

class PlaybackRunnable implements Runnable {

	final HistoryParentActivity activity;

	PlaybackRunnable(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void run() {
		while (!activity.destroyed) {
			try {
				// Wait while paused or when all points have been played
				synchronized (HistoryParentActivity.waitLock) {
					// Before waiting at the end of a track, it posts an uncheck of the play box to
					// the handler thread.
					if (activity.playbackStep > activity.trackPoints.size() || activity.paused) {
						if (activity.historySeekBar.getProgress() == 100) {
							activity.handler.post(new UncheckRunnable(this));
						}
						HistoryParentActivity.waitLock.wait();
					}
				}

				if (!activity.destroyed && activity.playbackStep > 0) {
					// Message what 1 carries the step number as obj for the handler to draw.
					Message msg=activity.handler.obtainMessage(1, activity.playbackStep);
					activity.handler.sendMessage(msg);

					if (activity.trackPoints != null && activity.playbackStep <= activity.trackPoints.size()) {
						// Steps count from 1 and list indices from 0, so step 3 shows trackPoints
						// index 2.
						int myStep=activity.playbackStep - 1;
						if (myStep < 0) {
							myStep=0;
						}
						TrackPoint point=activity.trackPoints.get(myStep);

						boolean needSleep=true;
						// Jump segments, and invalid-speed points while initialized is set, are
						// passed without the delay, so playback runs straight through them.
						if (activity.selectedPoint != null && activity.isJumpSegment(activity.selectedPoint, point)) {
							needSleep=false;
						} else if (activity.initialized && activity.isSpeedInvalid(point)) {
							needSleep=false;
						}
						if (needSleep) {
							Thread.sleep(AppConstants.requestTimeoutMs);
						}
					}
				}

				// The step stops at the list size, so with 3 points it stays at 3 after the last
				// point.
				if (activity.playbackStep < activity.trackPoints.size()) {
					activity.playbackStep++;
				}
			} catch (InterruptedException e) {
				// An interrupt is printed and the loop continues until destroyed is set.
				ThrowableExtension.printStackTrace(e);
			}
		}

	}

}
