/*
 * Click handler that passes its fixed string to the activity's onClickTxt.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

class StringClickListener implements View.OnClickListener {
    final GMChatActivity activity;
    final String text;

    StringClickListener(GMChatActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View view) {
        activity.onClickTxt(text);
    }
}
