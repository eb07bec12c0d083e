/*
 * Starts the fragment's remote search when Enter is pressed in the bound view.
 */
package com.quavivio.app.car.activity;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final CarListFragment fragment;

    EnterKeyListener(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean b = false;
        // 66 is the Enter key, 0 is the key-down action
        if (keyCode == 66 && event.getAction() == 0) {
            this.fragment.startRemoteSearch();
            b = true;
        }
        // True consumes only the Enter key-down. Enter key-up and all other keys return false, so
        // the view handles them normally.
        return b;
    }
}
