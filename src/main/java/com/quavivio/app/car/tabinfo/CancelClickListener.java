/*
 * Closes the given popup window on click; a null window, or one that is no longer showing, makes
 * the click do nothing.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.widget.PopupWindow;

final class CancelClickListener implements View.OnClickListener{

	final PopupWindow window;
	
	CancelClickListener(PopupWindow popupwindow){
		window = popupwindow;
	}
	@Override
	public void onClick(View view) {
		if (window == null) {
			return;
		}
		if (window.isShowing()) {
			window.dismiss();
		}
	}
}
