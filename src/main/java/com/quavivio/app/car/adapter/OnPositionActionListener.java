/*
 * Callback for an action on a list position, optionally carrying an extra integer value.
 */
package com.quavivio.app.car.adapter;

public interface OnPositionActionListener {
    void onAction(int position);

    void onAction(int position, int value);
}
