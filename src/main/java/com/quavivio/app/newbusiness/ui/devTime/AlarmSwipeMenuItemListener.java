/*
 * Handles taps on alarm swipe-menu items: it closes the open menu and, for one swipe direction,
 * asks the fragment to remove the alarm at the tapped row.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import com.quavivio.app.car.activity.devmode.AlarmFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

class AlarmSwipeMenuItemListener implements SwipeMenuItemClickListener {
    final AlarmFragment fragment;

    AlarmSwipeMenuItemListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * deleteAlarm runs only when menuBridge.getDirection() returns -1; any other value leaves the list
     * unchanged.
     */
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // The adapter position is read before closeMenu is called, and the menu closes whatever
        // the direction is.
        int adapterPosition = menuBridge.getAdapterPosition();
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        if (direction == -1) {
            fragment.removeAlarm(adapterPosition);
        }
    }
}
