/*
 * Click handler for the popup's cancel control: closes the given popup when pressed, and does
 * nothing if the popup is null or already hidden.
 */
package com.quavivio.app.framework.util;

import android.view.View;
import android.widget.PopupWindow;

final class CancelClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;

    CancelClickListener(PopupWindow windown) {
        popupWindow = windown;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
