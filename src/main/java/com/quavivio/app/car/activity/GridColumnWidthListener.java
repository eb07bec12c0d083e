/*
 * After the picture grid is laid out, passes its column width to the picture adapter as the
 * thumbnail size, then unregisters itself so this runs once.
 */
package com.quavivio.app.car.activity;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import java.lang.reflect.Field;

class GridColumnWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommunityAddTopicActivity activity;

    GridColumnWidthListener(CommunityAddTopicActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // API 16 added getColumnWidth and removeOnGlobalLayoutListener; older devices take the
        // else branch.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.picAdapter.setThumbSize(activity.picGridView.getColumnWidth());
            activity.picGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            int width = 0;
            // getColumnWidth() is not available before API 16, read the private field instead
            try {
                Field field = GridView.class.getDeclaredField("mColumnWidth");

                field.setAccessible(true);
                width = (Integer) field.get(activity.picGridView);
                field.setAccessible(false);
            } catch (Exception e) {
            }
            // A failed read leaves width at 0. Any value up to 100 is replaced by a quarter of the
            // grid width minus half the left padding, for example 480/4 - 16/2 = 112.
            if (width <= 100) {
                width = activity.picGridView.getWidth() / 4 - activity.picGridView.getPaddingLeft() / 2;

            }
            activity.picAdapter.setThumbSize(width);
            activity.picGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
