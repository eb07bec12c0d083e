/*
 * Runs a user search with the search box text when the keyboard's search, done or no-action key is
 * pressed. It calls search with true and reports the action as handled; any other action returns
 * false.
 */
package com.quavivio.app.car.community;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UserSearchEditorActionListener implements TextView.OnEditorActionListener {
	final UserListFragment fragment;

	UserSearchEditorActionListener(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_DONE) {
			String keyword = fragment.searchEditText.getText().toString();
			fragment.search(keyword, true);
			return true;
		}
		return false;
	}

}
