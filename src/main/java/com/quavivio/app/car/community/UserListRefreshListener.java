/*
 * Handles pull gestures on the user list. A pull-down reloads from scratch. A pull-up requests the
 * next 15 users from the read position in the fragment's last result, or stops paging once type 7
 * shows every new fan.
 */
package com.quavivio.app.car.community;

import android.os.Handler;
import android.widget.ListView;

import com.quavivio.app.util.PullToRefreshUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final UserListFragment fragment;

	UserListRefreshListener(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// Without a previous result or read position there is nothing to page from, so a full
		// refresh is done instead.
		if ((null == fragment.communityUsers) || (null == fragment.communityUsers.getReadpos())) {
			fragment.refresh();
		} else {
			// list type 7: all new fans are already shown, so only finish the refresh
			if((fragment.listType == 7) && (fragment.communityUsers.getNew_fans_count() <= fragment.userAdapter.getCount())){
				PullToRefreshUtil.toggleRefreshMode(fragment.userListView);
				fragment.userListView.getRefreshableView().addFooterView(fragment.getFooterView());
            	// The refresh is completed 100 ms later by a posted task rather than directly
            	// here.
            	new Handler().postDelayed(new UserListRefreshCompleteTask(this), 100);
			}else{
				if((fragment.listType == 7)){
					fragment.requestUsers(fragment.communityUsers.getReadpos().getPointer(), fragment.communityUsers.getReadpos().getId(), 15L, fragment.distance);
				}else{
					fragment.requestUsers(fragment.communityUsers.getReadpos().getPointer(), fragment.communityUsers.getReadpos().getId(), 15L);
				}
			}
			// loadMode 2 is set on every pull-up that had a read position, including the type 7
			// case that sends no request.
			fragment.loadMode = 2;
		}

	}

}
