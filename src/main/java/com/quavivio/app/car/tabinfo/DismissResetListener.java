/*
 * Popup dismiss handler that clears the activity's popupShowing flag, so the activity no longer
 * treats a popup as open.
 */
package com.quavivio.app.car.tabinfo;

import android.widget.PopupWindow;

class DismissResetListener implements PopupWindow.OnDismissListener {
    final GMChatActivity activity;

    DismissResetListener(GMChatActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.popupShowing = false;
    }
}
