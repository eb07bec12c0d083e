/*
 * Removes the grid item whose position ServiceGridAdapter.getView stored in the tapped delete
 * icon's tag, then refreshes the grid; an out-of-range position only refreshes it.
 */
package com.quavivio.app.car.tabservice;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final ServiceGridAdapter adapter;

	DeleteClickListener(ServiceGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		int position = (Integer) v.getTag();
		if (position >= 0 && position < adapter.items.size()) {
			adapter.items.remove(position);
		}
		adapter.notifyDataSetChanged();
	}
}
