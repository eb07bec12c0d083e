/*
 * Hides the topic detail screen's keyboard when the input's Done action fires.
 */
package com.quavivio.app.car.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final CommunityTopicDetailActivity activity;

    EditorActionListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.hideKeyboard();
            handled = true;
        }
        // Returning true only for Done consumes that action. Other actions return false, so the
        // default editor handling still runs.
        return handled;
    }
}
