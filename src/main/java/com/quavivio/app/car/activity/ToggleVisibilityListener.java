/*
 * Hides the clear-tips panel and its separator line while the watched button is checked, and shows
 * both again when it is unchecked.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final LinearLayout clearTips;
    final View line;

    ToggleVisibilityListener(CommandListActivity activity, LinearLayout clearTips, View line) {
        this.activity = activity;
        this.clearTips = clearTips;
        this.line = line;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both views always change together, so the line never shows without the panel; the
        // activity reference is not used here.
        if (isChecked) {
            clearTips.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            clearTips.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }
}
