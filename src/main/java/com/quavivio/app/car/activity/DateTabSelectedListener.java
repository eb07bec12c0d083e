/*
 * Styles the custom tab views of SelectDateHistory2Activity's date-range TabLayout and applies the
 * range for the picked tab. Selecting or reselecting a tab highlights its background, makes its
 * text white, asks the activity for the range at that position and stores the position in
 * dateType. Unselecting clears the background and restores black text.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.R;

class DateTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final SelectDateHistory2Activity activity;

    DateTabSelectedListener(SelectDateHistory2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each tab must have a custom view containing R.id.root and R.id.text, because
        // getCustomView is not null-checked here.
        View customView = tab.getCustomView();
        View root = customView.findViewById(R.id.root);
        TextView textView = (TextView) customView.findViewById(R.id.text);
        root.setBackgroundResource(R.drawable.history_button_bg);
        textView.setTextColor(Color.WHITE);
        // selectDateRange runs before dateType is updated, so inside it dateType still holds the
        // previous choice.
        activity.selectDateRange(tab.getPosition());
        activity.dateType = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        View root = customView.findViewById(R.id.root);
        TextView textView = (TextView) customView.findViewById(R.id.text);
        root.setBackgroundDrawable(null);
        textView.setTextColor(activity.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        View root = customView.findViewById(R.id.root);
        TextView textView = (TextView) customView.findViewById(R.id.text);
        root.setBackgroundResource(R.drawable.history_button_bg);
        textView.setTextColor(Color.WHITE);
        activity.selectDateRange(tab.getPosition());
        activity.dateType = tab.getPosition();
    }
}
