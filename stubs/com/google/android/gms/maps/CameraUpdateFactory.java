// Stand-in for the Google Maps Android API class CameraUpdateFactory: makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * These methods work whenever they are called, while the real factory needs the Maps library
 * initialized first (by obtaining a map or calling MapsInitializer.initialize) and fails
 * otherwise.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(Projection current) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(Projection current) {
                CameraPosition c = current.camera;
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(Projection current) {
                CameraPosition c = current.camera;
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(Projection current) {
                CameraPosition c = current.camera;
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    /** Moves the view by x pixels to the right and y pixels down. */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(Projection current) {
                CameraPosition c = current.camera;
                LatLng target = current.fromScreen(current.width / 2.0 + xPixel, current.height / 2.0 + yPixel);
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    /**
     * The greatest zoom at which the bounds fit into the view less padding pixels on each side,
     * looking north and straight down. The view must have been laid out.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(Projection current) {
                if (current.width == 0 || current.height == 0) {
                    throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet");
                }
                double west = Projection.unitX(bounds.southwest.longitude);
                double spanX = Projection.unitX(bounds.northeast.longitude) - west;
                if (spanX < 0) {
                    spanX += 1;
                }
                double north = Projection.unitY(bounds.northeast.latitude);
                double south = Projection.unitY(bounds.southwest.latitude);
                double spanY = south - north;
                double worldAtZoom0 = Projection.worldSize(0, current.density);
                double fitX = Math.max(1, current.width - 2 * padding) / (spanX * worldAtZoom0);
                double fitY = Math.max(1, current.height - 2 * padding) / (spanY * worldAtZoom0);
                float zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
                LatLng target = new LatLng(Projection.latitudeOf((north + south) / 2),
                        (west + spanX / 2) * 360.0 - 180.0);
                return new CameraPosition(target, zoom, 0, 0);
            }
        };
    }
}
