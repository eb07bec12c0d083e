/*
 * Wraps another scroll-changed listener and forwards each event only while a WeakReference read by
 * reflection from the popup window still holds a live object.
 */
package com.quavivio.app.car.share;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Reflected field read from window on every scroll event; its value must be a WeakReference or
     * null, or the cast throws.
     */
    final Field field;

    final PopupWindow window;

    /**
     * The wrapped listener that receives the forwarded scroll events.
     */
    final ViewTreeObserver.OnScrollChangedListener listener;

    PopupScrollListener(Field field, PopupWindow window, ViewTreeObserver.OnScrollChangedListener listener) {
        this.field = field;
        this.window = window;
        this.listener = listener;
    }

    @Override
    public void onScrollChanged() {
        try {
            // Only forward the scroll event while the popup's weakly held reference is still alive
            WeakReference alink = (WeakReference) field.get(window);
            if (alink != null && alink.get() != null) {
                listener.onScrollChanged();
            }
        } catch (IllegalAccessException exp) {
            ThrowableExtension.printStackTrace(exp);
        }
    }
}
