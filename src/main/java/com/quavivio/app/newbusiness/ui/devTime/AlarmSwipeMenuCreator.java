/*
 * Builds the swipe menus for the alarm list. Only rows whose view type is 1 get one red item with
 * white text on the right-hand menu, as wide as the space_10x dimension and as tall as the row.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import com.quavivio.app.car.activity.devmode.AlarmFragment;
import android.graphics.Color;
import android.view.ViewGroup;

import com.quavivio.app.car.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

class AlarmSwipeMenuCreator implements SwipeMenuCreator {
    final AlarmFragment fragment;

    AlarmSwipeMenuCreator(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        // The width is read in pixels from a dimension resource, so it follows screen density. Any
        // other view type leaves both menus empty, so those rows offer no swipe action.
        int width = fragment.getResources().getDimensionPixelSize(R.dimen.space_10x);
        if (viewType == 1) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getContext())
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    }
}
