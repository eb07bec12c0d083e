/*
 * One-shot global-layout hook. Once the image grid has a measured width, it sets
 * ActRegisterView.columnWidth and the adapter's item size, then unregisters itself.
 */
package com.quavivio.app.car.widget;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.ImageGridAdapter;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final ActRegisterView registerView;
	final GridView gridView;
	final ImageGridAdapter adapter;
	
	
	GridLayoutListener(ActRegisterView registerView, GridView imageGridView,
			ImageGridAdapter adapter) {
		this.registerView = registerView;
		this.gridView = imageGridView;
		this.adapter = adapter;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// A quarter of the grid width minus three space dimens; for example, width 1080 with a 12
		// px space gives 270 - 36 = 234 px.
		registerView.columnWidth = gridView.getWidth()/4 - registerView.getResources().getDimensionPixelSize(R.dimen.space) * 3;
		adapter.setItemSize(registerView.columnWidth);
		gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
	
}
