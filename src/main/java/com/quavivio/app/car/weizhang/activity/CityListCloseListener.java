/*
 * Close button for the city list. It finishes without setting a result, so the caller gets no data
 * back.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class CityListCloseListener implements View.OnClickListener {
    final CityList activity;

    CityListCloseListener(CityList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
