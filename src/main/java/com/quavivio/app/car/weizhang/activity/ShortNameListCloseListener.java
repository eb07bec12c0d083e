/*
 * Close button for the short-name list. With no result set, the main activity gets null data and
 * keeps the current prefix.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class ShortNameListCloseListener implements View.OnClickListener {
    final ShortNameList activity;

    ShortNameListCloseListener(ShortNameList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
