/*
 * Callbacks for a transfer's start, percent progress, completion and cancellation.
 */
package com.quavivio.app.framework.app;

public interface TransferListener {

	public void onProgress(int percent);

	public void onComplete();
	
	public void onStart2();
	
	public void onCancel();
}
