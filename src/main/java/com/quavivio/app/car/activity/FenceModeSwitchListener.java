/*
 * Switches the fence dialog between two input layouts. When checked, the second layout is shown
 * and the two labels come from the center latitude and longitude strings. When unchecked, the
 * first layout is shown with the lat_one and lng_one labels.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;

class FenceModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final LinearLayout layoutOne;
    final LinearLayout layoutTwo;
    final TextView tvLeft;
    final TextView tvRight;

    FenceModeSwitchListener(CommandListActivity activity, LinearLayout layoutOne, LinearLayout layoutTwo, TextView tvLeft, TextView tvRight) {
        this.activity = activity;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches set both layouts and both labels, so the screen depends only on the
        // current state. Exactly one layout is visible after each change.
        if (isChecked) {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.VISIBLE);
            tvLeft.setText(activity.getResources().getString(R.string.cmd_fence_set_lat_center));
            tvRight.setText(activity.getResources().getString(R.string.cmd_fence_set_lng_center));
        } else {
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.GONE);
            tvLeft.setText(activity.getResources().getString(R.string.cmd_fence_set_lat_one));
            tvRight.setText(activity.getResources().getString(R.string.cmd_fence_set_lng_one));
        }
    }
}
