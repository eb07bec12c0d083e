/*
 * Receives selection callbacks from the header's menu row; the menu buttons open adverts through
 * their own click listeners.
 */
package com.quavivio.app.car.adapter;

import com.menu.MenuLinearLayout;

class MenuSelectionListener implements MenuLinearLayout.OnMenuItemSelectedListener {
    final CommunityFeedAdapter owner;

    MenuSelectionListener(CommunityFeedAdapter adapter) {
        this.owner = adapter;
    }
    @Override
    public void onMenuItemSelected(int i) {
    }
}
