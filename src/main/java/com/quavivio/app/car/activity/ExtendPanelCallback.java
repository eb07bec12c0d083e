/*
 * Called by the picture grid's adapter when its images are cleared. It resets the extend button
 * icon and enables send only if the message box has text.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.AddImageAdapter;
import com.quavivio.app.util.ViewHelper;

/**
 * 扩展面板回调
 */
class ExtendPanelCallback implements AddImageAdapter.ImageClearListener {
    final ExtendToggleListener toggleListener;

    ExtendPanelCallback(ExtendToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }


    @Override
    public void onCleared() {
        // With no images left, text is the only thing that can be sent. A missing or empty edit
        // box therefore disables the send button.
        boolean hasText = toggleListener.activity.messageEdit != null
                && !TextUtils.isEmpty(toggleListener.activity.messageEdit.getText().toString());
        toggleListener.activity.extendButton.setImageResource(R.drawable.reply_to_keyboard);
        ViewHelper.setButtonEnabled(toggleListener.activity.sendButton, hasText);
    }
}
