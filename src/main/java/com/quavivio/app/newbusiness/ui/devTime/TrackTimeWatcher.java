/*
 * Keeps the track interval in the fragment's time field valid after every edit by stripping a
 * leading zero and capping the number at maxInterval.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TrackTimeWatcher implements TextWatcher {
    final TrackFragment fragment;

    TrackTimeWatcher(TrackFragment fragment) {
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
        String val = fragment.time.getText().toString().trim();
        // Because setText fires this watcher again, "0012" shrinks to "12" over two passes. A lone
        // "0" and empty text are left alone. A value over maxInterval, for example "90" with a
        // maximum of 30, is replaced by "30" and the cursor moves to its end.
        if (val.length() > 1 && val.charAt(0) == '0') {
            fragment.time.setText(val.substring(1));
            fragment.time.setSelection(val.substring(1).length());
        } else {
            int intVal = 0;
            if (!TextUtils.isEmpty(val)) {
                intVal = Integer.parseInt(val);
            }
            if (intVal > fragment.maxInterval) {
                fragment.time.setText(String.valueOf(fragment.maxInterval));
                fragment.time.setSelection(fragment.time.getText().toString().length());
            }
        }
    }
}
