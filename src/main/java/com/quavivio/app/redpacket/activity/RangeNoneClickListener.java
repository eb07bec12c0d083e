/*
 * Clears the range choice: it sets allocRange to 0, shows the "no range" label, dismisses the
 * dialog and then calls onRangeChanged. Because of this order, the callback sees the cleared
 * value.
 */
package com.quavivio.app.redpacket.activity;

import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.car.tabinfo.CustomDialog;

class RangeNoneClickListener implements View.OnClickListener {
    final CreateRedPacketActivity activity;
    final CustomDialog dialog;

	RangeNoneClickListener(CreateRedPacketActivity activity, CustomDialog dialog) {
	    this.activity = activity;
	    this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		activity.allocRange = 0;
		activity.rangeTextView.setText(activity.getString(R.string.redpacket_range_none));
		dialog.dismiss();
		activity.onRangeChanged();
	}
}
