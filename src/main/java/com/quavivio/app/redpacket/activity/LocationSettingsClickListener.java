/*
 * Dialog button handler: it opens the system location-source settings with request code 0 through
 * the create activity, so any result returns to that activity, and then dismisses the dialog.
 */
package com.quavivio.app.redpacket.activity;

import android.content.Intent;
import android.view.View;

import com.quavivio.app.car.tabinfo.CustomDialog;

class LocationSettingsClickListener implements View.OnClickListener {
    final CreateRedPacketActivity activity;
    final CustomDialog dialog;

	LocationSettingsClickListener(CreateRedPacketActivity activity, CustomDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 0);
		dialog.dismiss();
	}
}
