package com.quavivio.app.newbusiness.ui.devTime;

import android.graphics.Color;

import com.quavivio.app.car.R;
import com.yanzhenjie.recyclerview.swipe.j;
import com.yanzhenjie.recyclerview.swipe.l;
import com.yanzhenjie.recyclerview.swipe.m;

/**
 * Adds a right-side swipe menu item only for rows whose adapter view type is 1. Its width comes
 * from the space_10x dimension.
 */
class AlarmMenuCreator implements l {
    final CustomAlarmListActivity activity;

    AlarmMenuCreator(CustomAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j leftMenu, j rightMenu, int viewType) {
        int width = activity.getResources().getDimensionPixelSize(R.dimen.space_10x);
        if (activity.rvList.getAdapter().getItemViewType(viewType) == 1) {
                rightMenu.a(new m(activity).a(R.color.red).a("删除")
                        .g(Color.WHITE).h(15).j(width).k(-1));
        }
    }
}
