/*
 * Tracks an item animation of DragGridView. Each animation start marks the grid as moving. Only
 * the end of the animation whose string form matches lastAnimationTag commits the reorder in the
 * adapter, moves the drag positions to the drop position and clears isMoving.
 */
package com.quavivio.app.car.tabservice;

import android.view.animation.Animation;

class DragAnimationListener implements Animation.AnimationListener {

	final DragGridView gridView;

	DragAnimationListener(DragGridView dragGridView) {
		this.gridView = dragGridView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		gridView.isMoving = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.toString().equalsIgnoreCase(gridView.lastAnimationTag)) {
			((ServiceGridAdapter) gridView.getAdapter()).moveItem(gridView.dragStartPosition, gridView.dropPosition);
			gridView.dragStartPosition = gridView.dropPosition;
			gridView.dragPosition = gridView.dropPosition;
			gridView.isMoving = false;
		}
	}
}
