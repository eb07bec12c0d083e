/*
 * Ends the user list's pull-to-refresh state; UserListRefreshListener posts it with a delay once
 * no more users are to be loaded.
 */
package com.quavivio.app.car.community;

class UserListRefreshCompleteTask implements Runnable {
	final UserListRefreshListener listener;

	UserListRefreshCompleteTask(UserListRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.userListView.onRefreshComplete();
	}

}
