/*
 * Moves the map camera to a tapped point while keeping its zoom, tilt and bearing. The activity's
 * camera callback finishes the update once the animation ends or is cancelled.
 */
package ru.zalritia.geoscamera.geoobject;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {
    final GeoObjectViewerActivity activity;

    MapClickListener(final GeoObjectViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        CameraPosition oldPosition = activity.map.getCameraPosition();
        CameraPosition newPosition = new CameraPosition(latLng, oldPosition.zoom, oldPosition.tilt, oldPosition.bearing);

        CameraUpdate update = CameraUpdateFactory.newCameraPosition(newPosition);
        // The shared callback redraws or repositions the object after the move.
        activity.map.animateCamera(update, activity.cameraCallback);
    }
}
