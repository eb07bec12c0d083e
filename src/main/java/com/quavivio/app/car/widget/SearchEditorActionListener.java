/*
 * Runs the search bar's search when the keyboard action is search, done or none, and reports the
 * event as handled only in those cases.
 */
package com.quavivio.app.car.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchBar searchBar;
	SearchEditorActionListener(SearchBar searchBar){
		this.searchBar = searchBar;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isSearch = actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NONE;

		if (isSearch) {
			searchBar.doSearch();
		}
		return isSearch;
	}

}
