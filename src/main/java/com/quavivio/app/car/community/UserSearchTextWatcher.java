/*
 * Debounces the search box. Each text change cancels any pending search message, and non-empty
 * text schedules message 11 for UserSearchHandler 500 ms later. Clearing the box hides the results
 * and shows the main list again.
 */
package com.quavivio.app.car.community;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UserSearchTextWatcher implements TextWatcher {
	final UserListFragment fragment;

	UserSearchTextWatcher(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		fragment.handler.removeMessages(11);
		
		if (s != null && s.toString().trim().length() > 0) {
			// Trimmed text equal to the last searched keyword schedules nothing and leaves the
			// clear button unchanged.
			if (s.toString().trim().equals(fragment.cursor)) {
				return;
			}
			// delay the search so typing does not trigger a request per keystroke
			Message msg = new Message();
			msg.what = 11;
			msg.obj = s.toString().trim();
			fragment.handler.sendMessageDelayed(msg, 500);
			
			fragment.clearImage.setVisibility(View.VISIBLE);
		} else {
			// Resetting cursor to empty lets retyping the previous keyword start a new search.
			fragment.cursor = "";
			fragment.clearImage.setVisibility(View.GONE);
			fragment.userListView.setVisibility(View.VISIBLE);
			fragment.searchResultList.setVisibility(View.GONE);
			return;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
