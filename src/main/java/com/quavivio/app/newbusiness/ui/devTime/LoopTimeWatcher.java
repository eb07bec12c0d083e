/*
 * Normalises the interval typed into the fragment's span field after each edit by dropping a
 * leading zero and clamping values above maxInterval.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoopTimeWatcher implements TextWatcher {
    final LoopFragment fragment;

    LoopTimeWatcher(LoopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String val = fragment.span.getText().toString().trim();
        // setText runs this watcher again, so "007" loses one zero per pass until it reads "7". A
        // lone "0" is kept and empty text counts as 0. With maxInterval 60, typing "75" becomes
        // "60" with the cursor at the end.
        if (val.length() > 1 && val.charAt(0) == '0') {
            fragment.span.setText(val.substring(1));
            fragment.span.setSelection(val.substring(1).length());
        } else {
            int intVal = 0;
            if (!TextUtils.isEmpty(val)) {
                intVal = Integer.parseInt(val);
            }
            if (intVal > fragment.maxInterval) {
                fragment.span.setText(String.valueOf(fragment.maxInterval));
                fragment.span.setSelection(fragment.span.getText().toString().length());
            }
        }
    }
}
