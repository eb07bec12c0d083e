/*
 * Recomputes whether the send button is enabled after every text edit, from the current text and
 * the contents of the picture grids.
 */
package com.quavivio.app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quavivio.app.car.adapter.ImageGridAdapter2;

/**
 * Enables the send button while the input has text or any of the picture grids holds a picture.
 */
final class InputTextWatcher implements TextWatcher {

    /**
     * Any entry may be null; such grids are skipped.
     */
    final ImageGridAdapter2[] adapters;
    final TextView sendBtn;

    InputTextWatcher(ImageGridAdapter2[] adapters, TextView sendBtn) {
        this.adapters = adapters;
        this.sendBtn = sendBtn;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasImage = false;
        for (ImageGridAdapter2 adapter : adapters) {
            if (adapter != null && adapter.getImages() != null && !adapter.getImages().isEmpty()) {
                hasImage = true;
            }
        }
        // Text of only spaces counts as empty, so "  " with no pictures disables the button. The
        // check runs only when the text is edited.
        ViewHelper.setButtonEnabled(sendBtn, s.toString().trim().length() > 0 || hasImage);
    }
}
