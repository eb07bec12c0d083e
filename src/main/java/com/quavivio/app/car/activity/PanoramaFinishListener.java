/*
 * Dialog button handler that closes the panorama activity, whichever button was pressed.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class PanoramaFinishListener implements DialogInterface.OnClickListener {

    final TPanoramaActivity activity;

    PanoramaFinishListener(TPanoramaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
