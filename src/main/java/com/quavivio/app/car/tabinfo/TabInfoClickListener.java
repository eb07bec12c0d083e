/*
 * Forwards a click on its view to the activity's handleTitleClick.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

class TabInfoClickListener implements View.OnClickListener {
    final GMTabInfoActivity activity;

    TabInfoClickListener(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleTitleClick();
    }
}
