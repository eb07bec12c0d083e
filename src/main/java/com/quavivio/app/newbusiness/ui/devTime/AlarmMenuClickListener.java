/*
 * Handles taps on an alarm row's swipe menu: it reads the row position, closes the menu, and asks
 * the activity to delete that row only when the menu direction is -1.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

class AlarmMenuClickListener implements SwipeMenuItemClickListener {
    final CustomAlarmListActivity activity;

    AlarmMenuClickListener(CustomAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        int adapterPosition = menuBridge.getAdapterPosition();
        menuBridge.closeMenu();
        if (menuBridge.getDirection() == -1) {
            activity.sendDelete(adapterPosition);
        }
    }
}
