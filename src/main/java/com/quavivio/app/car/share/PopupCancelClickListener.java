/*
 * Closes the given popup on click; a null popup or one not showing is left alone, so repeated
 * clicks do nothing more.
 */
package com.quavivio.app.car.share;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCancelClickListener implements View.OnClickListener {

    final PopupWindow popup;

    PopupCancelClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
