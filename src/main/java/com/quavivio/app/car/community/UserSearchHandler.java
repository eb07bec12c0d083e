/*
 * Receives message 11, which UserSearchTextWatcher posts after a delay, swaps the main list for
 * the result list and searches the keyword it carries.
 */
package com.quavivio.app.car.community;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UserSearchHandler extends Handler {
	final UserListFragment fragment;

	UserSearchHandler(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			fragment.userListView.setVisibility(View.GONE);
			fragment.searchResultList.setVisibility(View.VISIBLE);

			String keyword = (String) msg.obj;
			// Storing the keyword in cursor lets the text watcher skip scheduling another search
			// for the same text. This search passes false instead of true.
			fragment.cursor = keyword;
			fragment.search(keyword, false);

			break;
		default:
			break;
		}
	}

}
