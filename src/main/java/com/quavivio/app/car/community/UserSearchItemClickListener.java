/*
 * Opens the profile page of the user tapped in the search result list.
 */
package com.quavivio.app.car.community;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.util.AppUtils;

class UserSearchItemClickListener implements AdapterView.OnItemClickListener {
	final UserListFragment fragment;

	UserSearchItemClickListener(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted from the position to index the search result adapter; for
		// example, position 1 with one header gives index 0.
		AppUtils.openUserPage(fragment.getActivity(), fragment.searchResultAdapter.getUser(position - fragment.searchResultList.getHeaderViewsCount()));
	}

}
