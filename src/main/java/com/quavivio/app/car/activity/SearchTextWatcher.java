/*
 * Passes the search box text to CarListFragment.access$4200 after every edit; the other two
 * TextWatcher hooks do nothing.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final CarListFragment fragment;

    SearchTextWatcher(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // The whole current text is passed each time, including an empty string after the box
            // is cleared.
            CarListFragment.access$4200(this.fragment, s.toString());
        }
    }
}
