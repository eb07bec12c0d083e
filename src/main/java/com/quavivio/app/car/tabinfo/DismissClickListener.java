/*
 * Dismisses the held CustomDialog on every click; a null dialog passed to the constructor makes
 * the click throw.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener{

	final CustomDialog dialog;
	
	DismissClickListener(CustomDialog customdialog){
		dialog = customdialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
