/*
 * Sends both cancel and dismiss of the loading dialog to the user list fragment's
 * dismissQueryDialog, so either way of closing the dialog makes the same call.
 */
package com.quavivio.app.car.community;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class UserDialogCancelListener implements LoadingDialog.OnDialogListener {
	final UserListFragment fragment;

	UserDialogCancelListener(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.dismissQueryDialog();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.dismissQueryDialog();
	}

}
