/*
 * Receives a popup's selection for one ActCommitItem. The chosen options' names are joined with no
 * separator into the text view, and the chosen ids are stored on the item.
 */
package com.quavivio.app.car.widget;

import android.widget.TextView;

import com.quavivio.app.car.bean.ActCommitItem;
import com.quavivio.app.car.bean.ActCommitItemOption;

class OptionChangeHandler implements OptionSelectPopup.AddressSelectListener {
	
	final ActRegisterView registerView;
	final TextView textView;
	final ActCommitItem commitItem;
	
	OptionChangeHandler(ActRegisterView registerView, TextView textView, ActCommitItem commitItem) {
		this.registerView = registerView;
		this.textView = textView;
		this.commitItem = commitItem;
	}


	@Override
	public void onOptionsSelected(ActCommitItemOption... options) {
		String text = "";
		// Null or empty options set the text to an empty string; two options named "A" and "B"
		// show "AB".
		if (options != null && options.length > 0) {
			for (ActCommitItemOption option : options) {
				text += option.getName();
			}
		}
		textView.setText(text);
	}


	@Override
	public void onOptionIdsSelected(int... ids) {
		this.commitItem.setPopSelectValue(ids);
		
	}

}
