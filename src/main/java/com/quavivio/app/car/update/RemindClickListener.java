/*
 * Remind-later handler: it forces ignoreVersion to true and finishes, so onDestroy saves this
 * version as ignored whatever the checkbox shows.
 */
package com.quavivio.app.car.update;

import android.view.View;

class RemindClickListener implements View.OnClickListener {

    RemindClickListener(final GarroriaUpdateDialogActivity activity) {
        this.activity = activity;
    }

    final GarroriaUpdateDialogActivity activity;

    @Override
    public void onClick(View view) {
        activity.ignoreVersion = true;
        activity.finish();
    }
}
