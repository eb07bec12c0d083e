/*
 * Static geographic helpers built on Android's Location and the Baidu map SDK. They compute a
 * rough lat/lng box around a point, distances between points, conversions between degrees and the
 * micro-degree integers used by GeoPoint, an inverse of the GPS offset, and a randomly jittered
 * Location. No method keeps any state.
 */
package com.quavivio.app.framework.util;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class GeoUtils {

    private static final double PI = 3.14159265;

    /**
     * Computes the box {minLat, minLng, maxLat, maxLng} that extends the given
     * distance in meters around the point given by the lattitude and longitude
     * (both in degrees).
     */
    public static double[] computeBounds(double lattitude, double longitude, int km) {

        final Double metersPerDegree = 111293.63611111112;

        // The argument is divided by meters per degree, so it acts as meters: 1000 gives 1000 /
        // 111293.6 ≈ 0.00899 degrees of latitude. Longitude degrees shrink by cos(latitude), so at
        // 60° the same 1000 gives about 0.01797 degrees. Near the poles the delta grows without
        // bound, and no result is clamped.
        Double latDelta = km * (1 / metersPerDegree);
        Double lonDelta = km
                * (1 / (metersPerDegree * Math.cos(lattitude * (PI / 180.0))));

        double minLat = lattitude - latDelta;
        double maxLat = lattitude + latDelta;
        double minLng = longitude - lonDelta;
        double maxLng = longitude + lonDelta;

        return new double[] {minLat, minLng, maxLat, maxLng};

    }

    public static double[] getBoundsSpan(int km) {
        // Computed at the equator, where cos is 1, so both spans are twice the latitude delta,
        // about 0.01797 for 1000.
        double[] bounds = computeBounds(0, 0, km);
        double latSpan = Math.abs(bounds[2] - bounds[0]);
        double lngSpan = Math.abs(bounds[3] - bounds[1]);
        return new double[] {latSpan, lngSpan};
    }

    /**
     * Returns the approximate distance in meters between two points on the
     * earth using the WGS84 ellipsoid.
     *
     * @param lng1 longitude of the first point.
     * @param lat1 latitude of the first point.
     * @param lng2 longitude of the second point.
     * @param lat2 latitude of the second point.
     * @return the approximate distance between the two points in meters.
     */
    public static float distanceMeters(double lng1, double lat1, double lng2, double lat2) {
        float[] distance = new float[1];
        // Note the swapped order: this method takes longitude first, while
        // Location.distanceBetween takes latitude first.
        Location.distanceBetween(lat1, lng1, lat2, lng2, distance);
        return distance[0];
    }

    public static float distanceBetween(GeoPoint gp1, GeoPoint gp2) {
        float[] distance = new float[1];
        Location.distanceBetween(gp1.getLatitudeE6() / 1E6, gp1.getLongitudeE6() / 1E6,
                gp2.getLatitudeE6() / 1E6,
                gp2.getLongitudeE6() / 1E6, distance);
        return distance[0];
    }

    public static boolean equalsSafe(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    public static LatLng toGpsCoordinate(LatLng pt) {
        LatLng shifted = new CoordinateConverter().coord(pt).from(CoordinateConverter.CoordType.GPS).convert();
        // Mirrors the forward GPS-to-Baidu shift about pt, assuming the offset is nearly the same
        // at nearby points. For example, if pt.latitude is 30.000 and the shifted value is 30.003,
        // the result is 29.997.
        return new LatLng(2 * pt.latitude - shifted.latitude, 2 * pt.longitude - shifted.longitude);
    }

    public static GeoPoint toGeoPoint(double latitude, double longitude) {
        // The cast truncates toward zero, so 39.9999999 becomes 39999999 micro-degrees.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    public static double microDegreesToDegrees(int microDegrees) {
        return (double) microDegrees / 1E6;
    }

    public static boolean isSameLocation(Location loc1, Location loc2) {
        boolean latEqual = loc1.getLatitude() == loc2.getLatitude();
        boolean lonEqual = loc1.getLongitude() == loc2.getLongitude();
        return latEqual && lonEqual;
    }

    public static Location jitterLocation(Location worldLocation) {
        // Math.random returns a value in [0, 1), so each coordinate only grows, by less than 0.01
        // degrees.
        double latJitter =  Math.random() / 100.0;
        double lonJitter =  Math.random() / 100.0;

        double lat = worldLocation.getLatitude() + latJitter;
        double lon = worldLocation.getLongitude() + lonJitter;

        Location jitterLocation = new Location(worldLocation);
        jitterLocation.setProvider(LocationManager.GPS_PROVIDER);
        jitterLocation.setLatitude(lat);
        jitterLocation.setLongitude(lon);

        return jitterLocation;
    }
}
