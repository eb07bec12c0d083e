package com.quavivio.app.car.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The views of a tag panel (CommunityVerticalScrollView): how many, and each one by position.
 */
public interface ViewProvider {
    int getCount();

    long getItemId(int position);

    View getView(int position, View view, ViewGroup parent);
}
