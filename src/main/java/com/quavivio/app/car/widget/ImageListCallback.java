/*
 * When an image list finishes loading, adds the images to the ActRegisterView grid adapter for the
 * stored position. The call does nothing if that position has no adapter or the list is null.
 */
package com.quavivio.app.car.widget;

import com.quavivio.app.car.adapter.ImageGridAdapter;
import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.util.ImageListLoader;

import java.util.ArrayList;

class ImageListCallback implements ImageListLoader.ImageLoadListener {
	final ActRegisterView registerView;
	final int position;
	ImageListCallback(ActRegisterView theView,final int thisPosin){
		this.registerView = theView;
		this.position = thisPosin;
	}
	@Override
	public void onImagesLoaded(ArrayList<ImageInfo> imageList) {
		ImageGridAdapter imageAdapter = registerView.getImageAdapter(position);
		if (null != imageAdapter && null != imageList) {
			imageAdapter.addImages(imageList);
		}
	}

}
