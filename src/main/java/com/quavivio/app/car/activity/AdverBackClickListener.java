/*
 * Click handler that sends every tap on its view to the ad screen's back method, whichever view
 * was tapped.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class AdverBackClickListener implements View.OnClickListener {
    final AdverActivity activity;

    AdverBackClickListener(AdverActivity adverActivity) {
        this.activity = adverActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.back();
    }
}
