/*
 * Runnable that dismisses the dialog and, when an activity was given, finishes it.
 * RoundedDialog.dismissAfter posts it with a delay.
 */
package com.quavivio.app.car.widget;

import android.app.Activity;

/**
 * 
 * 关闭对话框并结束Activity，handler中使用
 *
 */
class DismissTask implements Runnable {
	final RoundedDialog dialog;
	final Activity activity;

	DismissTask(RoundedDialog theDialog, Activity theActivity) {
		this.dialog = theDialog;
		this.activity = theActivity;
	}

	@Override
	public void run() {
		dialog.dismiss();
		if (activity != null) {
			activity.finish();
		}
	}

}
