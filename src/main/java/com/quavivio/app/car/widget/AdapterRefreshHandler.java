/*
 * Every message sent here makes the OfflineCityAdapter call notifyDataSetChanged, on the thread
 * that created the adapter.
 */
package com.quavivio.app.car.widget;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
	
	final OfflineCityAdapter adapter;
	
	
	AdapterRefreshHandler(OfflineCityAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}

}
