/*
 * Reloads the topic list through the fragment's refresh when the reload view is clicked.
 */
package com.quavivio.app.car.community;

import android.view.View;

class TopicListReloadClickListener implements View.OnClickListener {
	final TopicListFragment fragment;

	TopicListReloadClickListener(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refresh();
	}

}
