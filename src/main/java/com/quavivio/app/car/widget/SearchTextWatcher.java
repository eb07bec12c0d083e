/*
 * After each edit, shows the clear button when the search field has text. When the field is empty,
 * it tells the search listener, if set, that the search was cleared and hides the button. It reads
 * the field itself rather than the Editable passed in.
 */
package com.quavivio.app.car.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchBar searchBar;

	SearchTextWatcher(SearchBar theBar) {
		this.searchBar = theBar;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		int textLength = searchBar.searchEdit.getText().toString().length();
		if (textLength > 0) {
			searchBar.clearButton.setVisibility(View.VISIBLE);
		} else {
			if (searchBar.searchListener != null)
				searchBar.searchListener.onSearchCleared();
			searchBar.clearButton.setVisibility(View.GONE);
		}
	}

}
