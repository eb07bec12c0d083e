/*
 * Handles a pick in the range list dialog. The tapped position indexes both the activity's
 * rangeValues and the label list given here, so both must be in the same order and rangeValues
 * must be at least as long.
 */
package com.quavivio.app.redpacket.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.widget.StringListDialog;

import java.util.ArrayList;

class RangeItemClickListener implements AdapterView.OnItemClickListener {
    final CreateRedPacketActivity activity;
    final StringListDialog dialog;
    final ArrayList items;

	RangeItemClickListener(CreateRedPacketActivity activity, StringListDialog dialog, ArrayList items) {
	    this.activity = activity;
	    this.dialog = dialog;
	    this.items = items;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
		dialog.dismiss();
		// allocRange is set before onRangeSelected runs, so the callback sees the new value along
		// with its label.
		activity.allocRange = activity.rangeValues[arg2];
		activity.onRangeSelected((String) items.get(arg2));
	}
}
