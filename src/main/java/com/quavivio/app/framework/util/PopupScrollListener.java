/*
 * PopupHelper.fixPopupAnchor installs this wrapper on old platform levels; it holds the reflected
 * anchor field and the popup's original listener.
 */
package com.quavivio.app.framework.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Forwards scroll events to the original listener only while the popup still has an anchor view.
 */
final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final Field anchorField;
    final PopupWindow popupWindow;
    final ViewTreeObserver.OnScrollChangedListener delegate;

    PopupScrollListener(Field anchorField,
                        PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener delegate) {
        this.anchorField = anchorField;
        this.popupWindow = popupWindow;
        this.delegate = delegate;
    }

    @Override
    public void onScrollChanged() {
        try {
            // Reads the field again on every event, so a cleared reference or a collected view
            // stops forwarding at once.
            WeakReference<View> anchor = (WeakReference<View>) anchorField.get(popupWindow);
            if (anchor != null && anchor.get() != null) {
                delegate.onScrollChanged();
            }
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
