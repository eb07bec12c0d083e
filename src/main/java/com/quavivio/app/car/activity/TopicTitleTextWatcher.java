/*
 * Watches the topic text field. The two early callbacks only print trace lines to standard output.
 * After each change, the send button is enabled when the field holds text.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TopicTitleTextWatcher implements TextWatcher {
    final CommunityAddTopicActivity activity;

    TopicTitleTextWatcher(CommunityAddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        System.out.println("TextWatcher  + onTextChanged");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        System.out.println("TextWatcher  + beforeTextChanged");
    }

    @Override
    public void afterTextChanged(Editable s) {
        System.out.println("TextWatcher  + afterTextChanged");
        // Reads the activity's editText rather than the Editable passed in. Trimming means text
        // made only of whitespace does not enable sending.
        if (activity.editText.getText().toString().trim().length() > 0) {
            activity.updateSendButton(true);
        } else {
            activity.picAdapter.getCount();
        }
    }
}
