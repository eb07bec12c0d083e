/*
 * Copies seek bar changes into the playback state and asks the activity to seek when needed.
 */
package com.quavivio.app.car.activity;

import android.widget.SeekBar;

/**
 * SeekBar change listener for HistoryParent2Activity.
 */
class HistoryParent2SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HistoryParent2Activity activity;

    HistoryParent2SeekBarListener(HistoryParent2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.progress = progress;

        if (activity.progress == 100) {
            // reachedEnd makes the playback task wait on playLock, and the progress UI is
            // refreshed here.
            activity.reachedEnd = true;
            activity.updateProgressUi();
        }
        // seekRequested is a one-shot flag that lets a change from code seek like a user drag.
        // stepCount resets, so the new position starts at step zero.
        if (fromUser || activity.seekRequested) {
            activity.seekRequested = false;
            activity.stepCount = 0;
            activity.seekTo(progress);
        }
    }
}
