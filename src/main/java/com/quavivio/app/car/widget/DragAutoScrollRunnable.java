/*
 * Auto-scroll step for DragGridView during a drag. A touch below bottomBound scrolls down 20 px
 * and a touch above topBound scrolls up 20 px, each reposting itself every 25 ms. A touch inside
 * the bounds stops the loop.
 */
package com.quavivio.app.car.widget;

class DragAutoScrollRunnable implements Runnable {
	
	final DragGridView gridView;
	
	DragAutoScrollRunnable(DragGridView gridView) {
		this.gridView = gridView;
	}

	public void run() {
        int dy;
        // The branches below post again whenever the touch is still past a bound, even after this
        // removal.
        if ((gridView.getFirstVisiblePosition() == 0) || (gridView.getLastVisiblePosition() == (gridView.getCount() - 2))) {
            gridView.autoScrollHandler.removeCallbacks(gridView.autoScrollRunnable);
        }
        if (gridView.touchY > gridView.bottomBound) {
            dy = 20;
            gridView.autoScrollHandler.postDelayed(gridView.autoScrollRunnable, 25L);
        } else if (gridView.touchY < gridView.topBound) {
            dy = -20;
            gridView.autoScrollHandler.postDelayed(gridView.autoScrollRunnable, 25L);
        } else {
            dy = 0;
            gridView.autoScrollHandler.removeCallbacks(gridView.autoScrollRunnable);
        }
        // Runs even when dy is 0, giving a zero-length scroll.
        gridView.smoothScrollBy(dy, 10);
	}
}
