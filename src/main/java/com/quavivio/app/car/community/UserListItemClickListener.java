/*
 * Opens the profile page of the user tapped in the main user list.
 */
package com.quavivio.app.car.community;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.util.AppUtils;

class UserListItemClickListener implements AdapterView.OnItemClickListener {
	final UserListFragment fragment;

	UserListItemClickListener(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted from the tap position to get the adapter index. For example,
		// position 3 with one header opens the user at index 2.
		AppUtils.openUserPage(fragment.getActivity(), fragment.userAdapter.getUser(position - fragment.userListView.getRefreshableView().getHeaderViewsCount()));
	}

}
