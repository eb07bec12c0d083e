/*
 * Callback a list adapter invokes when a view inside a row is clicked.
 */
package com.quavivio.app.util;

import android.view.View;

/**
 * A click on a view inside a list row, handed to the list's screen.
 */
public interface InnerClickListener {
    void onInnerClick(View v);
}
