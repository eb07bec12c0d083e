/*
 * Passes the checkbox state to onLoadingChanged, then switches the satellite box background
 * between the pressed and normal icons from MapPreferences.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;

import com.quavivio.app.util.MapPreferences;

class ThemeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HistoryParentActivity activity;

	ThemeCheckListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		activity.onLoadingChanged(checked);
		if (checked) {
			activity.satelliteCheckBox.setBackgroundResource(MapPreferences.getInstance(
					activity).getMoreMapPressIcon());
		} else {
			activity.satelliteCheckBox.setBackgroundResource(MapPreferences.getInstance(
					activity).getMoreMapNormalIcon());
		}
	}

}
