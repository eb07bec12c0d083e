/*
 * Background loop that steps through the track points for playback. It shares currentIndex,
 * stepCount, reachedEnd and progress with the UI, guarded by the static playLock. Each pass sends
 * message 1 to the activity's handler and may advance the index. The loop waits on playLock once
 * it is past the end and runs until stopped is set.
 */
package com.quavivio.app.car.activity;

import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.bean.TrackPoint;

/**
 * Playback runnable for HistoryParent2Activity.
 */
class HistoryParent2PlaybackTask implements Runnable {
    final HistoryParent2Activity activity;

    HistoryParent2PlaybackTask(HistoryParent2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.stopped) {
            try {
                boolean move = true;
                synchronized (HistoryParent2Activity.playLock) {
                    // wait while playback has run past the last point or reached the end
                    if (activity.currentIndex > activity.trackPoints.size() || activity.reachedEnd) {
                        // At full progress the UI refresh is posted and stepCount is cleared
                        // before the wait, so the next point starts at step zero.
                        if (activity.progress == 100) {
                            activity.handler.post(new HistoryParent2PlaybackRefresher(this));
                            activity.stepCount = 0;
                        }
                        // wait() releases playLock while blocked, until another thread calls
                        // notify on it.
                        HistoryParent2Activity.playLock.wait();
                    }
                }
                if (!activity.stopped) {
                    // An index of 0 sends nothing, and move stays true, so this pass only advances
                    // it to 1.
                    if (activity.currentIndex > 0) {
                        if (activity.trackPoints != null && activity.currentIndex <= activity.trackPoints.size()) {
                            // currentIndex counts from one here, so index 1 reads
                            // trackPoints.get(0).
                            int index = activity.currentIndex - 1;
                            if (index < 0) {
                                index = 0;
                            }
                            TrackPoint point = activity.trackPoints.get(index);
                            // A jump is sent with step -1 and no sleep, and move stays true, so
                            // the next point follows at once.
                            if (activity.lastPoint != null && activity.isJump(activity.lastPoint, point)) {
                                Message msg = activity.handler.obtainMessage(1, activity.currentIndex, -1);
                                activity.handler.sendMessage(msg);
                            } else {
                                boolean update = true;
                                Message msg = activity.handler.obtainMessage(1, activity.currentIndex, activity.stepCount);
                                activity.handler.sendMessage(msg);

                                int speedFactor = activity.getSpeedFactor(point);
                                int maxSteps = activity.getMaxSteps(speedFactor);

                                // Example: if getMaxSteps returns 3, four 30 ms passes send steps
                                // 0, 1, 2 and 3. Then stepCount resets to 0 and the index
                                // advances.
                                if (activity.stepCount < maxSteps) {
                                    update = false;
                                    synchronized (HistoryParent2Activity.playLock) {
                                        activity.stepCount++;
                                    }
                                } else {
                                    synchronized (HistoryParent2Activity.playLock) {
                                        activity.stepCount = 0;
                                    }
                                }
                                move = update;
                                Thread.sleep(30);
                            }
                        } else {
                            // An index beyond the list is reported with step -1 and no sleep.
                            Message msg = activity.handler.obtainMessage(1, activity.currentIndex, -1);
                            activity.handler.sendMessage(msg);
                        }
                    }
                }
                synchronized (HistoryParent2Activity.playLock) {
                    // The index never passes trackPoints.size(), and it stays put while a point is
                    // still being stepped.
                    if (activity.currentIndex < activity.trackPoints.size() && move) {
                        activity.currentIndex++;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop goes on until stopped is set.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
