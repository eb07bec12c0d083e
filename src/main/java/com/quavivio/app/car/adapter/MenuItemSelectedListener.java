/*
 * Selection callback for the ad header's menu strip. It ignores the selected index, so selecting
 * an entry has no effect here.
 */
package com.quavivio.app.car.adapter;

import com.menu.MenuLinearLayout;

class MenuItemSelectedListener implements MenuLinearLayout.OnMenuItemSelectedListener {
    final CommunityTopicListAdapter adapter;

    MenuItemSelectedListener(CommunityTopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMenuItemSelected(int i) {
    }
}
