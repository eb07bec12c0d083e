/*
 * Reacts only to the end of an animation on the owning HScrollAndDropDownView: it makes
 * collapseView and expandView visible and hides arrowView with INVISIBLE, so the arrow keeps its
 * layout space. Start and repeat events are ignored.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
    final HScrollAndDropDownView scrollView;

    CollapseAnimationListener(HScrollAndDropDownView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        scrollView.collapseView.setVisibility(View.VISIBLE);
        scrollView.arrowView.setVisibility(View.INVISIBLE);
        scrollView.expandView.setVisibility(View.VISIBLE);
    }
}
