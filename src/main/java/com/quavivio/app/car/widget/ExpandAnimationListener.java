/*
 * When the animation ends, it removes listView from the layout with GONE and makes titleView and
 * arrowView visible on the owning HScrollAndDropDownView. Start and repeat events do nothing, so
 * these changes appear only after the animation finishes.
 */
package com.quavivio.app.car.widget;

import android.view.View;
import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
    final HScrollAndDropDownView scrollView;

    ExpandAnimationListener(HScrollAndDropDownView scrollView) {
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
        scrollView.listView.setVisibility(View.GONE);
        scrollView.titleView.setVisibility(View.VISIBLE);
        scrollView.arrowView.setVisibility(View.VISIBLE);
    }
}
