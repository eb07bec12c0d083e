/*
 * Runs a search on the key-down of the search or enter key and consumes that event. The matching
 * key-up and all other keys pass through.
 */
package com.quavivio.app.car.widget;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener{
	final SearchBar searchBar;
	SearchKeyListener(SearchBar theBar){
		this.searchBar = theBar;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
			searchBar.doSearch();

			return true;
		}
		return false;
	}

}
