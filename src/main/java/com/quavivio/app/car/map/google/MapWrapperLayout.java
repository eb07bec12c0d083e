/*
 * FrameLayout placed around a Google map that holds one info-window view at a time. The map and a
 * pixel offset are given in init; setMarkerWithInfoWindow records the marker, takes the previous
 * window out of the layout and adds the new one at the centre, lifted by twice the offset.
 */
package com.quavivio.app.car.map.google;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Wraps a Google map so that an info window is a live view: the view set for a marker is shown
 * above the map (raised by the marker icon's height) until another marker's window replaces it.
 */
public class MapWrapperLayout extends FrameLayout {
    private GoogleMap map;
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** bottomOffsetPixels: how far the window stands above the marker's point (half the icon) */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        // The old window is removed only while this layout is still its parent, and it is left in
        // place when the same view is passed again.
        if (this.infoWindow != null && this.infoWindow != infoWindow && this.infoWindow.getParent() == this) {
            removeView(this.infoWindow);
        }
        this.infoWindow = infoWindow;
        // A view that already has a parent, whether this layout or another, isn't added; it is
        // still kept as the current window. Passing null removes the old window and shows none.
        if (infoWindow != null && infoWindow.getParent() == null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Under centre gravity, FrameLayout moves the child up by its bottom margin, so with
            // an offset of half the icon the window rises by one icon height.
            params.bottomMargin = bottomOffsetPixels * 2;
            addView(infoWindow, params);
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public GoogleMap getMap() {
        return map;
    }
}
