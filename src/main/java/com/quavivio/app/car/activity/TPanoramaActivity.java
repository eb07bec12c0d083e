/*
 * Shows a no-panorama notice for the device passed in "device". onCreate builds a marker for the
 * device and opens a dialog that only its two buttons can close.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.framework.app.BaseActivity;

/**
 * Street view around the tracked device on the Tencent map (TrackParentActivity's panorama button
 * with map choice 2), extra "device". The street-view SDK is not available, so no panorama is
 * loaded: the device marker is kept for it and a dialog says there is none, with a way to the
 * app's permission settings (PanoramaSettingsListener) or back (PanoramaFinishListener).
 */
public class TPanoramaActivity extends BaseActivity {

	Device device;
	PanoramaMarker deviceMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same text fills the screen behind the dialog.
		TextView view = new TextView(this);
		view.setText(R.string.panorama_none);
		setContentView(view);
		device = (Device) getIntent().getSerializableExtra("device");
		if (device == null || device.state == null) {
			finish();
			return;
		}
		// The marker holds the device position and the decoded blue car bitmap.
		deviceMarker = new PanoramaMarker(this, device.state.lat, device.state.lng,
				BitmapFactory.decodeResource(getResources(), R.drawable.car_blue));
		// Not cancelable, so Back or a tap outside cannot dismiss the dialog without a choice.
		new AlertDialog.Builder(this).setMessage(R.string.panorama_none)
				.setPositiveButton(R.string.ok, new PanoramaFinishListener(this))
				.setNegativeButton(R.string.panorama_settings, new PanoramaSettingsListener(this))
				.setCancelable(false).show();
	}
}
