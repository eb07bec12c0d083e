/*
 * Hands its ActCommitItem and the TextView that shows its value to ActRegisterView.updateOption,
 * holding no state beyond those references.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.bean.ActCommitItem;

class OptionClickListener implements View.OnClickListener {
	
	final ActRegisterView registerView;
	final ActCommitItem commitItem;
	final TextView textView;
	
	
	OptionClickListener(ActRegisterView registerView, ActCommitItem commitItem, TextView textView) {
		this.registerView = registerView;
		this.commitItem = commitItem;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		registerView.updateOption(commitItem, textView);
	}

}
