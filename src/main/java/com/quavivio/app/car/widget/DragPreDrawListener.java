/*
 * One-shot pre-draw hook for DragGridView. Before the next frame it animates items from the old
 * hoverPosition to the new position, then records that position as hoverPosition.
 */
package com.quavivio.app.car.widget;

import android.view.ViewTreeObserver;

class DragPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView gridView;
    final ViewTreeObserver observer;
    final int position;

    DragPreDrawListener(DragGridView views, ViewTreeObserver observer, int position) {
        this.gridView = views;
        this.observer = observer;
        this.position = position;
    }

    public boolean onPreDraw() {
        // Unregistered first so it runs only once; returning true lets the frame draw.
        this.observer.removeOnPreDrawListener(this);
        this.gridView.animateReorder(this.gridView.hoverPosition, this.position);
        this.gridView.hoverPosition = this.position;
        return true;
    }
}
