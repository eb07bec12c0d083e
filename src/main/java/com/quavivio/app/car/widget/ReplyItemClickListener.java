package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;

/**
 * Opens the image gallery at the tapped reply image, ignoring taps that come within 500 ms of the
 * last accepted one.
 */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {
	final ReplyContentView replyView;
	final ArrayList replyImages;

	ReplyItemClickListener(ReplyContentView theView, ArrayList theImages) {
		this.replyView = theView;
		this.replyImages = theImages;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		long curClickTime = System.currentTimeMillis();
		// lastClickTime lives on the reply view and moves only on accepted taps: after a tap
		// accepted at 1000, a tap at 1300 is ignored and one at 1600 opens.
		if (curClickTime - replyView.lastClickTime > 500) {
			replyView.lastClickTime = curClickTime;
			AppUtils.showImageGallery(replyView.context,
					replyImages, position);
		}
	}

}
