/*
 * Shows a plain text view and a dialog with the no-panorama message, and the dialog's OK button
 * finishes the activity; the "device" extra is never read.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.BaseActivity;

/**
 * Street view around the tracked device on the Baidu map (TrackParentActivity's panorama button),
 * extra "device". The Baidu panorama SDK is not available, so a dialog says there is no street
 * view and closes the screen.
 */
public class BPanoramaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(R.string.panorama_none);
		setContentView(view);
		// setCancelable(false) keeps back presses and outside touches from closing the dialog, so
		// OK is the only way out and the screen never stays open behind a dismissed dialog.
		new AlertDialog.Builder(this).setMessage(R.string.panorama_none)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}
}
