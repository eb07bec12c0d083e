/*
 * Worker-thread body for BitmapLoader2: loads the URL through BitmapConverter, stores the result
 * in the owner's bitmap field, then hands it to the owner's callback when one is set.
 */
package com.quavivio.app.util;

import android.content.Context;

class LoadBitmapTask implements Runnable {
	final String url;
	final Context context;
	final BitmapLoader2 owner;
	LoadBitmapTask(BitmapLoader2 owner, Context context, String url) {
		this.owner = owner;
		this.context = context;
		this.url = url;
	}
	
	@Override
	public void run() {
		owner.bitmap = BitmapConverter.loadBitmap(context, url);
		if (owner.callback != null) {
			owner.callback.onBitmapLoaded(owner.bitmap);
		}
	}
}
