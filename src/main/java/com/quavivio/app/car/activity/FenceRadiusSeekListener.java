/*
 * Turns seek bar movement in SetFenceParentActivity into a fence radius, then redraws the radius
 * label and the circle on every change.
 */
package com.quavivio.app.car.activity;

import android.widget.SeekBar;

class FenceRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SetFenceParentActivity activity;

    FenceRadiusSeekListener(SetFenceParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    // 拖动滑块改变划块移动时事件
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Radius is (progress + 2) × 100, so progress 0 gives 200 and progress 8 gives 1000. The
        // value is read from radiusSeekBar, not from the progress parameter.
        activity.fenceRadius = (activity.radiusSeekBar.getProgress() + 2) * 100;
        activity.refreshRadiusView(false);
        activity.refreshCircle(false);
    }

}
