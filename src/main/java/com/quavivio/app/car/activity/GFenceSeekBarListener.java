/*
 * Resizes the geofence live as its seek bar moves.
 */
package com.quavivio.app.car.activity;

import android.widget.SeekBar;

class GFenceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final GFenceActivity activity;

    GFenceSeekBarListener(GFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The radius goes up in steps of 100 from 200. Progress 0 gives 200, and progress 3 gives
        // (3 + 2) * 100 = 500.
        activity.radius = (activity.radiusSeekBar.getProgress() + 2) * 100;
        // The fence is redrawn at the target of cameraProvider.b() with the new radius, and then
        // the radius text is updated.
        GFenceActivity.refreshFence(activity, activity.cameraProvider.b().target, activity.radius);
        activity.updateRadiusText();
    }
}
