/*
 * Click handler that empties the search bar's text field and then, if a search listener is set,
 * reports the search as cleared.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
	final SearchBar searchBar;

	ClearButtonListener(SearchBar theBar) {
		this.searchBar = theBar;
	}

	@Override
	public void onClick(View v) {
		searchBar.searchEdit.setText("");
		if (searchBar.searchListener != null)
			searchBar.searchListener.onSearchCleared();
	}

}
