/*
 * Wraps a PopupWindow's scroll-changed listener and forwards each scroll event to it only while
 * the window's anchor, read by reflection as a WeakReference, still refers to a live view. A
 * missing or cleared anchor drops the event; a reflection access failure is logged.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class ScrollChangedWrapper implements ViewTreeObserver.OnScrollChangedListener {

    final Field anchorField;
    final PopupWindow popupWindow;
    final ViewTreeObserver.OnScrollChangedListener delegate;

    ScrollChangedWrapper(Field anchorField, PopupWindow popupWindow,
            ViewTreeObserver.OnScrollChangedListener delegate) {
        this.anchorField = anchorField;
        this.popupWindow = popupWindow;
        this.delegate = delegate;
    }

    @Override
    public void onScrollChanged() {

        try {
            // anchorField must already be made accessible, as fixPopupScrollBug does, or get
            // throws IllegalAccessException.
            WeakReference<View> weakView = (WeakReference<View>) anchorField.get(popupWindow);

            if (weakView != null && weakView.get() != null) {
                delegate.onScrollChanged();
            }
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
