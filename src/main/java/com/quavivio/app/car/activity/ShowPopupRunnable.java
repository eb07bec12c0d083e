/*
 * Shows the bottom popup anchored at the bottom of the activity's window. Any exception raised
 * while showing is printed instead of being passed on.
 */
package com.quavivio.app.car.activity;

import android.view.Gravity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class ShowPopupRunnable implements Runnable {

	final HistoryParentActivity activity;

	ShowPopupRunnable(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void run() {
		try {
			activity.bottomPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

}
