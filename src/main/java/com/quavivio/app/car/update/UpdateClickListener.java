/*
 * Update-button handler that hands off to onUpdateClick, which picks direct download, a
 * confirmation dialog or a toast by network type.
 */
package com.quavivio.app.car.update;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {

    UpdateClickListener(final GarroriaUpdateDialogActivity activity) {
        this.activity = activity;
    }

    final GarroriaUpdateDialogActivity activity;

    @Override
    public void onClick(View view) {
        activity.onUpdateClick();
    }
}
