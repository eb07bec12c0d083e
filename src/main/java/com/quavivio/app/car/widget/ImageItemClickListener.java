/*
 * Handles taps on the image grid after checking the position against the adapter's list. The
 * add-button cell opens the image picker and any other non-empty image opens a preview. Empty
 * images and out-of-range positions are ignored.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.adapter.ImageGridAdapter;
import com.quavivio.app.car.bean.ImageInfo;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActRegisterView registerView;
	final ImageGridAdapter adapter;
	
	
	ImageItemClickListener(ActRegisterView registerView, ImageGridAdapter adapter) {
		this.registerView = registerView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<ImageInfo> images = adapter.getImages();
		if (images != null && position >= 0 && position < images.size()) {
			if (images.get(position).isAddButton) {
				registerView.openImagePicker(adapter);
			} else {
				if (!adapter.isEmptyImage(images.get(position))) {
					registerView.previewImage(adapter, position);
				}
			}
		}
	}

}
