// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// maps points to view pixels and back with a Web-Mercator projection around the camera target.
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final double worldPx;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(BaiduMap map) {
        MapStatus status = map.status();
        worldPx = 256.0 * Math.pow(2, status.zoom);
        LatLng target = status.target != null ? status.target : new LatLng(0, 0);
        centerX = (target.longitude + 180.0) / 360.0;
        centerY = mercatorY(target.latitude);
        width = map.view.mapWidth();
        height = map.view.mapHeight();
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng point) {
        double x = ((point.longitude + 180.0) / 360.0 - centerX) * worldPx + width / 2.0;
        double y = (mercatorY(point.latitude) - centerY) * worldPx + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double fx = (point.x - width / 2.0) / worldPx + centerX;
        double fy = (point.y - height / 2.0) / worldPx + centerY;
        double lng = fx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
        return new LatLng(lat, lng);
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters * worldPx / 40075016.686);
    }
}
