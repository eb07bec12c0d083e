/*
 * Handles the loading dialog's callbacks for the history screen by resetting requestId to -1. On
 * failure it also shows a request-failed toast.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class DialogCancelListener2 implements LoadingDialog.DialogCallback {

	final HistoryParentActivity activity;

	DialogCancelListener2(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.requestId=-1;
	}

	@Override
	public void onFail(DialogInterface dialog) {
		activity.requestId=-1;
		activity.showToast(activity.getString(R.string.request_fail));
	}

}
