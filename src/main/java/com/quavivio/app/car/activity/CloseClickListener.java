/*
 * Closes the history screen from a click: any showing bottom popup is dismissed first, and the
 * activity finishes only while popupShown is false.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final HistoryParentActivity activity;

	CloseClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		// Both the null check and isShowing are needed, because the popup may never have been
		// built or may already be hidden.
		if (activity.bottomPopup != null && activity.bottomPopup.isShowing()) {
			activity.bottomPopup.dismiss();
		}
		if (!activity.popupShown) {
			activity.popupShown=false;
			activity.finish();
		}

	}

}
