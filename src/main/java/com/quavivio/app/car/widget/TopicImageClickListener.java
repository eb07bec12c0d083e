/*
 * Opens the image gallery at the first picture of the topic held by the topic view, reading that
 * topic at click time.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.view.View;

import com.quavivio.app.util.AppUtils;

class TopicImageClickListener implements View.OnClickListener{
	final TopicContentView topicView;
	final Context context;
	TopicImageClickListener(TopicContentView theView,Context theC){
		this.topicView = theView;
		this.context = theC;
	}
	@Override
	public void onClick(View v) {
		//进入图片查看
		AppUtils.showImageGallery(context, topicView.topic.getPictures(), 0);
	}

}
