/*
 * Stores the section view's measured height in viewHeight on each layout while viewHeight is not
 * positive. It unregisters on the first layout after viewHeight becomes positive.
 */
package com.quavivio.app.car.widget;

import android.view.ViewTreeObserver;

class SectionHeightMeasurer implements ViewTreeObserver.OnGlobalLayoutListener {
	final SectionInfoView sectionInfo;

	SectionHeightMeasurer(SectionInfoView sectionInfo) {
		this.sectionInfo = sectionInfo;
	}

	@Override
	public void onGlobalLayout() {
		if (sectionInfo.viewHeight > 0) {
			sectionInfo.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		} else {
			int measure = sectionInfo.getMeasuredHeight();
			sectionInfo.viewHeight = measure;
		}
	}

}
