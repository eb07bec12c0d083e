/*
 * Its one callback does nothing by default, so a subclass overrides it only if it needs the state.
 */
package net.garroria.im.chat.adapter;

/**
 * Long-link state as the native side reports it (the value of GMConstant.ConnectionState).
 */
public abstract class GMAConnectionListener {
    public void onConnStateChanged(int state) {
    }
}
