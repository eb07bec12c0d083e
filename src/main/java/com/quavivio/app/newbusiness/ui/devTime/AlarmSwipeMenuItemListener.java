package com.quavivio.app.newbusiness.ui.devTime;

import com.yanzhenjie.recyclerview.swipe.k;
import com.yanzhenjie.recyclerview.swipe.n;

class AlarmSwipeMenuItemListener implements n {
    final AlarmFragment fragment;

    AlarmSwipeMenuItemListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * deleteAlarm runs only when menuBridge.a() returns -1; any other value leaves the list
     * unchanged.
     */
    @Override
    public void a(k menuBridge, int adapterPosition) {
        menuBridge.c();
        int direction = menuBridge.a();
        if (direction == -1) {
            fragment.deleteAlarm(adapterPosition);
        }
    }
}
