/*
 * Single-choice handler for a row of option views. It stores the clicked view's id as the item's
 * only value and marks that view as the single selected child of the layout.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.quavivio.app.car.bean.ActCommitItem;

import java.util.ArrayList;

class SingleChoiceClickListener implements View.OnClickListener {

	final ActRegisterView registerView;
	final ActCommitItem commitItem;
	final LinearLayout layout;
		
	
	SingleChoiceClickListener(ActRegisterView registerView,
			ActCommitItem commitItem, LinearLayout parent) {
		this.registerView = registerView;
		this.commitItem = commitItem;
		this.layout = parent;
	}

	@Override
	public void onClick(View v) {
		if (commitItem != null) {
			// The clicked view's id is stored as a one-element list, replacing any earlier choice.
			ArrayList<Integer> values = new ArrayList<Integer>();
			values.add(v.getId());
			commitItem.setValue(values);
		}

		// Clearing every child first leaves exactly one selected, including when the same view is
		// clicked again.
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setSelected(false);
		}
		v.setSelected(true);
	}

}
