/*
 * Loads one bitmap at a time from a URL on a background HandlerThread, which the first loadImage
 * call starts. Each request is posted as a LoadBitmapTask. That task stores the result in the
 * bitmap field and calls the callback on the worker thread, not the main thread. release() drops
 * queued tasks, stops the thread, recycles the bitmap and clears the callback. A later loadImage
 * starts a new thread.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.quavivio.app.car.bean.CommunityShare;

public class BitmapLoader2 {
	private HandlerThread workerThread;
	private Handler workerHandler;
	Bitmap bitmap = null;
	public interface BitmapCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}
	
	BitmapCallback callback;
	
	private void startWorkerThread() {
		workerThread = new HandlerThread("work");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
	}
	
	public void loadShareImage(Context context, CommunityShare share) {
		if (share != null) {
			loadImage(context, share.getPic());
		}
	}
	
	public void loadImage(Context context, String url) {
		if (!AppUtils.isEmpty(url)) {
			if (workerThread == null) {
				startWorkerThread();
			}
			workerHandler.post(new LoadBitmapTask(this, context, url));
		}
	}

	public void release() {
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(null);
			workerHandler = null;
		}
		if (workerThread != null) {
			workerThread.quit();
			workerThread = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (callback != null) {
			callback = null;
		}
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setCallback(BitmapCallback callback) {
		this.callback = callback;
	}
}
