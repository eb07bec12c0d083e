/*
 * Builds the swipe menus for alarm rows. Only rows of view type 1 get a menu item, and it goes in
 * the right menu.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.graphics.Color;

import com.quavivio.app.car.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

class AlarmMenuCreator implements SwipeMenuCreator {
    final CustomAlarmListActivity activity;

    AlarmMenuCreator(CustomAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        int width = activity.getResources().getDimensionPixelSize(R.dimen.space_10x);
        if (viewType == 1) {
                // The item has a red background, white text of size 15 and a width of space_10x in
                // pixels, and its height of -1 is passed to the library as given.
                rightMenu.addMenuItem(new SwipeMenuItem(activity).setBackground(R.color.red).setText("删除")
                        .setTextColor(Color.WHITE).setTextSize(15).setWidth(width).setHeight(-1));
        }
    }
}
