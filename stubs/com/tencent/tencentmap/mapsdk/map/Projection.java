// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map), which is not served (the served vector SDK has other packages and draws with native code):
// maps points to view pixels and back with a Web-Mercator projection around the camera target.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.VisibleRegion;

public class Projection {
    private final double worldPx;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        worldPx = 256.0 * Math.pow(2, zoom);
        centerX = (target.getLongitude() + 180.0) / 360.0;
        centerY = mercatorY(target.getLatitude());
        this.width = width;
        this.height = height;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng point) {
        double x = ((point.getLongitude() + 180.0) / 360.0 - centerX) * worldPx + width / 2.0;
        double y = (mercatorY(point.getLatitude()) - centerY) * worldPx + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double fx = (point.x - width / 2.0) / worldPx + centerX;
        double fy = (point.y - height / 2.0) / worldPx + centerY;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
        return new LatLng(lat, fx * 360.0 - 180.0);
    }

    /** Great-circle distance in metres. */
    public double distanceBetween(LatLng p1, LatLng p2) {
        double lat1 = Math.toRadians(p1.getLatitude());
        double lat2 = Math.toRadians(p2.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(p2.getLongitude() - p1.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6378137.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters * worldPx / 40075016.686);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng sw = fromScreenLocation(new Point(0, height));
        LatLng ne = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
