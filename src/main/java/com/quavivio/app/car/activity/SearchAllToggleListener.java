/*
 * Keeps the search-all setting in step with its toggle. Checked sets searchPage to 1 and unchecked
 * sets it to 0, and the choice is saved under search_all.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;

import com.quavivio.app.framework.util.PreferenceUtils;

class SearchAllToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CarListFragment fragment;

    SearchAllToggleListener(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.fragment.searchPage = 1;
            // If searchAllCheckBox is the button that fired, setting the same state does not call
            // back again, because CompoundButton notifies only on a change.
            this.fragment.searchAllCheckBox.setChecked(true);
            PreferenceUtils.putBoolean("search_all", true);
            return;
        }
        this.fragment.searchPage = 0;
        this.fragment.searchAllCheckBox.setChecked(false);
        PreferenceUtils.putBoolean("search_all", false);
    }
}
