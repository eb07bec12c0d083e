/*
 * Click handler that closes the third-party service screen.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class ThirdServiceCloseListener implements View.OnClickListener {

    final ThirdServiceActivity activity;

    ThirdServiceCloseListener(ThirdServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
