/*
 * Runs a popup row's own click action, first closing the popup when the row's bClickClose flag is
 * set and the window is showing; the action runs either way.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.widget.PopupWindow;

import com.quavivio.app.car.bean.TextSet;

final class ItemClickDismissListener implements android.view.View.OnClickListener{

	final PopupWindow window;
	final TextSet item;
	ItemClickDismissListener(PopupWindow popupwindow, TextSet textset){
		window = popupwindow;
		item = textset;
	}
	@Override
	public void onClick(View view) {
		if (null != window && window.isShowing() && item.bClickClose) {
			window.dismiss();
		}
		item.onClickListener.onClick(view);
	}
}
