/*
 * Dismisses the showing popup when the clicked menu item is enabled, then always runs that item's
 * own listener.
 */
package com.quavivio.app.car.share;

import android.view.View;
import android.widget.PopupWindow;

final class PopupActionClickHandler implements View.OnClickListener {

    final PopupWindow popup;

    final ShareMenuItem item;

    PopupActionClickHandler(PopupWindow popup, ShareMenuItem item) {
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A null or hidden popup is skipped; a disabled item still forwards the click but leaves
        // the popup open.
        if (popup != null && popup.isShowing() && item.enabled) {
            popup.dismiss();
        }
        item.listener.onClick(v);
    }
}
