/*
 * Dismisses the MessageDialog's inner dialog directly, without the isShowing check that
 * MessageDialog.dismiss performs.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {

	final MessageDialog dialogUtil;

	DialogDismissListener(MessageDialog dialogUtil) {
		this.dialogUtil = dialogUtil;
	}

	@Override
	public void onClick(View v) {
		dialogUtil.dialog.dismiss();
	}
}
