/*
 * Links the activity's tab strip to its view pager and swaps each tab's icon. The selected tab
 * shows its entry from selectedIcons, and the tab being left goes back to its entry in
 * normalIcons; both arrays are indexed by tab position.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.devmode.DevTimeActivity;

class DevTimeTabListener implements TabLayout.OnTabSelectedListener {
    final DevTimeActivity activity;

    DevTimeTabListener(DevTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.vp.setCurrentItem(tab.getPosition());
        // Each tab needs a custom view that holds an ImageView with id icon, and both icon arrays
        // need an entry for every tab position.
        ImageView icon = (ImageView) tab.getCustomView().findViewById(R.id.icon);
        icon.setImageResource(activity.selectedIcons[tab.getPosition()]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ImageView icon = (ImageView) tab.getCustomView().findViewById(R.id.icon);
        icon.setImageResource(activity.normalIcons[tab.getPosition()]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
