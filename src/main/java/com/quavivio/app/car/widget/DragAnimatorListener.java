package com.quavivio.app.car.widget;

/**
 * Toggles gridView.idle: the animation start sets it to false, and its end sets it back to true.
 */
class DragAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final DragGridView gridView;

    DragAnimatorListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        this.gridView.idle = false;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.gridView.idle = true;
    }
}
