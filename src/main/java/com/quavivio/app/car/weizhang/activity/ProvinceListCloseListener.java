/*
 * Close button for the province list. Finishing without a result gives the main activity's
 * onActivityResult null data, which it skips.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class ProvinceListCloseListener implements View.OnClickListener {
    final ProvinceList activity;

    ProvinceListCloseListener(ProvinceList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
