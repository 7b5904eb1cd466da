// Stand-in for the Google Maps Android API class Projection: turns map coordinates into screen
// points and back, by Web Mercator from the camera of the moment and the size of the map view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    /** Width of the whole world in density-independent pixels at zoom 0. */
    static final double WORLD_DP = 256.0;
    private static final double EARTH_RADIUS_M = 6378137.0;
    private static final double MAX_LATITUDE = 85.05112878;

    final CameraPosition camera;
    final int width;
    final int height;
    final float density;
    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double cos;
    private final double sin;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
        worldSize = worldSize(camera.zoom, density);
        targetX = unitX(camera.target.longitude) * worldSize;
        targetY = unitY(camera.target.latitude) * worldSize;
        double angle = Math.toRadians(camera.bearing);
        cos = Math.cos(angle);
        sin = Math.sin(angle);
    }

    public Point toScreenLocation(LatLng location) {
        double[] screen = toScreen(location);
        return new Point((int) Math.round(screen[0]), (int) Math.round(screen[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    /** The least and greatest latitude and longitude seen at the four corners of the view. */
    public VisibleRegion getVisibleRegion() {
        double[][] corners = { {0, 0}, {width, 0}, {0, height}, {width, height} };
        double south = 90, north = -90, west = Double.MAX_VALUE, east = -Double.MAX_VALUE;
        for (double[] corner : corners) {
            double[] world = toWorld(corner[0], corner[1]);
            double latitude = latitudeOf(world[1] / worldSize);
            double longitude = world[0] / worldSize * 360.0 - 180.0;
            south = Math.min(south, latitude);
            north = Math.max(north, latitude);
            west = Math.min(west, longitude);
            east = Math.max(east, longitude);
        }
        if (east - west >= 360.0) {
            west = -180.0;
            east = 180.0;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /** Screen x and y of a location; of the world's copies side by side, the one nearest the target. */
    double[] toScreen(LatLng location) {
        double dx = unitX(location.longitude) * worldSize - targetX;
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = unitY(location.latitude) * worldSize - targetY;
        return new double[] { width / 2.0 + dx * cos + dy * sin, height / 2.0 - dx * sin + dy * cos };
    }

    LatLng fromScreen(double x, double y) {
        double[] world = toWorld(x, y);
        return new LatLng(latitudeOf(world[1] / worldSize), world[0] / worldSize * 360.0 - 180.0);
    }

    /** Metres on the ground that one screen pixel covers at a latitude. */
    double metresPerPixel(double latitude) {
        return 2 * Math.PI * EARTH_RADIUS_M * Math.cos(Math.toRadians(latitude)) / worldSize;
    }

    private double[] toWorld(double x, double y) {
        double ox = x - width / 2.0;
        double oy = y - height / 2.0;
        return new double[] { targetX + ox * cos - oy * sin, targetY + ox * sin + oy * cos };
    }

    static double worldSize(float zoom, float density) {
        return WORLD_DP * density * Math.pow(2, zoom);
    }

    /** Mercator x of a longitude, 0 at -180 and 1 at 180. */
    static double unitX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Mercator y of a latitude, 0 at the top edge of the world and 1 at the bottom. */
    static double unitY(double latitude) {
        double sinLat = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
    }

    static double latitudeOf(double unitY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * unitY))));
    }
}
