/*
 * Background task that downloads the ad image into the owner's bitmap field, then sends message 0
 * to the owner's handler.
 */
package com.quavivio.app.util;

class PushAdvImageLoader implements Runnable {

	final PushAdvDialog owner;
	final String imageUrl;
	
	PushAdvImageLoader(PushAdvDialog owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}
	
	public void run(){
		owner.bitmap=BitmapLoader.getBitmapFromUrl(imageUrl);
		owner.handler.sendEmptyMessage(0);
	}

}
