/*
 * Sends the user to the system location settings screen, then closes the prompt dialog this
 * listener was given.
 */
package com.quavivio.app.redpacket.widget;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.quavivio.app.car.tabinfo.CustomDialog;

class LocationSettingsClickListener implements View.OnClickListener {

    final RedPacketBaseView view;
    final CustomDialog dialog;

    LocationSettingsClickListener(RedPacketBaseView view, CustomDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        view.context.startActivity(intent);
        // The dialog is closed only after startActivity returns, so it stays open if the launch
        // throws.
        dialog.dismiss();
    }

}
