/*
 * Ties an options panel and its divider to a toggle: checking the button hides both, and
 * unchecking shows both.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class ToggleVisibilityListenerB implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final LinearLayout optionsPanel;
    final View divider;

    ToggleVisibilityListenerB(CommandListActivity activity, LinearLayout optionsPanel, View divider) {
        this.activity = activity;
        this.optionsPanel = optionsPanel;
        this.divider = divider;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Visibility is set in full on every change rather than flipped, so repeated events with
        // the same state leave the views unchanged.
        if (isChecked) {
            optionsPanel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            optionsPanel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }
}
