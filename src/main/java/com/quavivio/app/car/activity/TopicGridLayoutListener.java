/*
 * Once layout has run, passes the picture grid's column width to replyPicAdapter as its item size
 * and unregisters itself, so each registration fires once. From Jelly Bean on it calls
 * getColumnWidth. On older versions it reads GridView's private mColumnWidth field through
 * reflection, and uses the grid's full width when that read fails or gives 100 or less. An
 * exception before the removal call ends the callback with the listener still registered.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import java.lang.reflect.Field;

class TopicGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommunityTopicDetailActivity activity;

    TopicGridLayoutListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.replyPicAdapter.setItemSize(activity.picGridView.getColumnWidth());
                // This branch uses removeOnGlobalLayoutListener; the older branch uses
                // removeGlobalOnLayoutListener, the name available before Jelly Bean.
                activity.picGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                // getColumnWidth() is unavailable here, so read the grid's field directly
                int columnWidth = 0;
                try {
                    Field columnWidthField = GridView.class.getDeclaredField("mColumnWidth");
                    columnWidthField.setAccessible(true);
                    columnWidth = (Integer) columnWidthField.get(activity.picGridView);
                    columnWidthField.setAccessible(false);

                } catch (Exception e) {
                }

                // For example, a failed reflective read leaves 0 here, so getWidth() of the whole
                // grid becomes the item size.
                if (columnWidth <= 100) {
                    columnWidth = activity.picGridView.getWidth();
                }

                activity.replyPicAdapter.setItemSize(columnWidth);
                activity.picGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
        }
    }
}
