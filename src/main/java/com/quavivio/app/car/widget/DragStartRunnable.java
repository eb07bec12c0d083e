/*
 * Starts a drag: sets dragStarted, vibrates for 50 ms, hides the pressed item view and begins
 * dragging from the stored start coordinates.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class DragStartRunnable implements Runnable {
	
	final DragGridView gridView;
	
	DragStartRunnable(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		gridView.dragStarted = true;
        gridView.vibrator.vibrate(50L);
        gridView.dragView.setVisibility(View.INVISIBLE);
        gridView.startDrag(gridView.dragPosition, gridView.startX, gridView.startY);
	}

}
