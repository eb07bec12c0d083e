/*
 * Closes the popup when its content view is tapped, giving cancelOutside popups their
 * dismiss-on-tap behaviour; null or hidden windows are ignored.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.widget.PopupWindow;

final class OutsideClickDismissListener implements android.view.View.OnClickListener{

	final PopupWindow window;
	
	OutsideClickDismissListener(PopupWindow popupwindow){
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
