package com.quavivio.app.newbusiness.ui.devTime;

import com.yanzhenjie.recyclerview.swipe.k;
import com.yanzhenjie.recyclerview.swipe.n;

class AlarmMenuClickListener implements n {
    final CustomAlarmListActivity activity;

    AlarmMenuClickListener(CustomAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k menuBridge, int adapterPosition) {
        // The open menu is closed first. A delete for adapterPosition is sent only when the check
        // yields -1.
        menuBridge.c();
        if (menuBridge.a() == -1) {
            activity.sendDelete(adapterPosition);
        }
    }
}
