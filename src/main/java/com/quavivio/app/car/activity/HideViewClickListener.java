/*
 * Hides the fragment's tip layout on click; GONE also frees the space the layout took.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final CarListFragment fragment;

    HideViewClickListener(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.tipLayout.setVisibility(View.GONE);
    }
}
