/*
 * Head image load listener whose success and failure callbacks both ignore the result, for callers
 * that need no notification.
 */
package com.quavivio.app.car.widget;

class EmptyHeadImageCallback implements UserHeadView.BackgroundLoadListener {
	final UserHeadView headView;

	EmptyHeadImageCallback(UserHeadView headView) {
		this.headView = headView;
	}

	@Override
	public void onLoaded() {
		// do nothing
	}

	@Override
	public void onFailed() {
		// do nothing

	}

}
