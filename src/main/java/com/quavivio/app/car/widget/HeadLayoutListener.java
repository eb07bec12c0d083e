/*
 * Layout listener that copies the head view's measured height into minHeight on each layout while
 * minHeight is not positive. It unregisters on the first layout after minHeight becomes positive.
 */
package com.quavivio.app.car.widget;

import android.view.ViewTreeObserver;

class HeadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final UserHeadView headView;
	HeadLayoutListener(UserHeadView theView){
		this.headView = theView;
	}
	@Override
	public void onGlobalLayout() {
		if (headView.minHeight > 0) {
			headView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		} else {

			int measure = headView.getMeasuredHeight();
			headView.minHeight = measure;
		}
	}

}
