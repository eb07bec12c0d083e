/*
 * Runs a user search with the search box text when a search or enter key goes down, and consumes
 * that key. Key-up events and any other keys return false and are not consumed.
 */
package com.quavivio.app.car.community;

import android.view.KeyEvent;
import android.view.View;

class UserSearchKeyListener implements View.OnKeyListener {
	final UserListFragment fragment;

	UserSearchKeyListener(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
			String keyword = fragment.searchEditText.getText().toString();
			fragment.search(keyword, true);
			return true;
		}
		return false;
	}

}
