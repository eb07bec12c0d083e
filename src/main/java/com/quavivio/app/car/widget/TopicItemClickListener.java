/*
 * Opens the gallery at the tapped image of the given list, ignoring taps that come within 500 ms
 * of the last accepted one.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;

class TopicItemClickListener implements AdapterView.OnItemClickListener{
	final TopicContentView topicView;
	final ArrayList imageList;
	TopicItemClickListener(TopicContentView theView,ArrayList theList){
		this.topicView = theView;
		this.imageList = theList;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		long curClickTime = System.currentTimeMillis();
		// lastTime is stored on the topic view, so all listeners that use it share the same 500 ms
		// window.
		if (curClickTime - topicView.lastTime > 500) {
			topicView.lastTime = curClickTime;
			AppUtils.showImageGallery(topicView.context,
					imageList, position);
		}
	}

}
