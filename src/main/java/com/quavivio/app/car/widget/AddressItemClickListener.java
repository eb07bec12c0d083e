/*
 * Handles taps in the address selector's option list, walking down the commit item's option tree
 * one level per tap. It reads and writes the dialog's package-visible state (which level tab is
 * selected, the chosen index at each level, the adapter) and calls the dialog's selectLevel to
 * show the next level's options. A tap on the deepest level reports the chosen path to the
 * dialog's listener and closes the dialog.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ActCommitItemOption;

/**
 * This class is used as an OnItemClickListener
 * 
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressSelectorDialog selector;

	AddressItemClickListener(AddressSelectorDialog selector) { this.selector = selector; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selector.adapter.getItem(position) != null) {
			ActCommitItemOption option = (ActCommitItemOption)selector.adapter.getItem(position);
			if (option != null) {
				// A first-level tap only descends when the item has more than one level and the
				// option has children; an option whose next_level is null or empty is ignored
				// here.
				if (selector.firstLevelView.isSelected() && selector.commitItem.getLevel_num() > 1) {
					if (option.getNext_level() != null && option.getNext_level().size() > 0) {
						// Picking a different first-level option invalidates the deeper choices,
						// so they go back to -1, the third tab is hidden and the second tab shows
						// the prompt again.
						if (selector.selectedFirst != position) {
							selector.selectedSecond = -1;
							selector.selectedThird = -1;
							selector.thirdLevelView.setVisibility(View.GONE);
							selector.secondLevelView.setText(selector.getContext().getString(R.string.pls_select));
						}
						selector.selectedFirst = position;
						selector.firstLevelView.setText(option.getName());
						selector.selectLevel(1, option.getNext_level());
					}
				} else if (selector.secondLevelView.isSelected() && selector.commitItem.getLevel_num() > 2) {
					if (option.getNext_level() != null && option.getNext_level().size() > 0) {
						if (selector.selectedSecond != position) {
							selector.selectedThird = -1;
							selector.thirdLevelView.setText(selector.getContext().getString(R.string.pls_select));
						}
						selector.selectedSecond = position;
						selector.secondLevelView.setText(option.getName());
						selector.selectLevel(2, option.getNext_level());
					}
				} else {
					// The path is rebuilt from the stored indices; e.g. with three levels,
					// selectedFirst 2 and selectedSecond 0, a tap at position 4 reports
					// options[2], its child 0 and that child's child 4, with their ids in the same
					// order.
					if (selector.listener != null) {
						if (selector.commitItem.getLevel_num() == 1) {
							selector.listener.onOptionsSelected(option);
							selector.listener.onOptionIdsSelected(option.getId());
						} else if (selector.commitItem.getLevel_num() == 2) {
							selector.listener.onOptionsSelected(selector.commitItem.getOptions().get(selector.selectedFirst), option);
							selector.listener.onOptionIdsSelected(selector.commitItem.getOptions().get(selector.selectedFirst).getId(), option.getId());
						} else if (selector.commitItem.getLevel_num() == 3) {
							selector.listener.onOptionsSelected(selector.commitItem.getOptions().get(selector.selectedFirst), selector.commitItem.getOptions().get(selector.selectedFirst).getNext_level().get(selector.selectedSecond), option);
							selector.listener.onOptionIdsSelected(selector.commitItem.getOptions().get(selector.selectedFirst).getId(), selector.commitItem.getOptions().get(selector.selectedFirst).getNext_level().get(selector.selectedSecond).getId(), option.getId());
						}
					}
					// Reached with or without a listener, so a final tap always closes the dialog.
					selector.dismiss();
				}

			}
		}
	}
}
