// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// an outline: width in pixels and ARGB colour.
package com.baidu.mapapi.map;

public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
