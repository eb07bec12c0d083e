// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a point icon on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX;
    float anchorY;
    float rotate;
    boolean draggable;
    int yOffset;
    String title;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        invalidate();
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        invalidate();
    }

    /**
     * Unlike the SDK, which redraws the marker at once, this stub requests no redraw here, so the
     * new anchor shows only at the next one.
     */
    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToTop() {
        if (map != null) {
            map.overlays.remove(this);
            map.overlays.add(this);
            invalidate();
        }
    }

    private void invalidate() {
        if (map != null) {
            map.view.invalidate();
        }
    }

    boolean hit(Projection projection, float x, float y) {
        if (position == null) {
            return false;
        }
        android.graphics.Point p = projection.toScreenLocation(position);
        int w = icon != null && icon.bitmap != null ? icon.bitmap.getWidth() : 40;
        int h = icon != null && icon.bitmap != null ? icon.bitmap.getHeight() : 40;
        float left = p.x - w * anchorX;
        float top = p.y - h * anchorY - yOffset;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }
}
