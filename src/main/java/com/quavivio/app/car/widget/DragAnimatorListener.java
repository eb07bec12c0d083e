package com.quavivio.app.car.widget;

/**
 * Toggles gridView.idle: a sets it to false, and b sets it back to true.
 */
class DragAnimatorListener extends com.nineoldandroids.a.c {
    final DragGridView gridView;

    DragAnimatorListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void a(com.nineoldandroids.a.a_2 animation) {
        this.gridView.idle = false;
    }

    @Override
    public void b(com.nineoldandroids.a.a_2 animation) {
        this.gridView.idle = true;
    }
}
