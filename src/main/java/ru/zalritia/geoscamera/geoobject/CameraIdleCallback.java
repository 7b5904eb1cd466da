/*
 * Runs when a map camera animation ends or is cancelled, and brings the screen into line with the
 * new camera target according to the activity's attachment state. It reads and writes the
 * activity's map, geo object and target view directly.
 */
package ru.zalritia.geoscamera.geoobject;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class CameraIdleCallback implements GoogleMap.CancelableCallback {
    final GeoObjectViewerActivity activity;

    CameraIdleCallback(final GeoObjectViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // A cancelled animation still updates the view, because the camera has already moved
        // partway.
        onFinish();
    }

    @Override
    public void onFinish() {
        LatLng coordinates = activity.map.getCameraPosition().target;
        LatLng locationCamInCourseShootingGeoobject = coordinates;

        switch (activity.attachState) {
            case ATTACHED:
                activity.redrawOnMap();
                break;
            case DETACHED:
                // In detached mode the camera target is taken as the model centre and shifted back
                // to the placement point. Without a model this gives null, and null then becomes
                // the current location.
                LatLng locationCamerainCourseShootingGeoobjectFromCenter =
                        activity.geoobject.getLocationFromCenterCoordinates(locationCamInCourseShootingGeoobject);

                activity.geoobject.setCurrentLocation(locationCamerainCourseShootingGeoobjectFromCenter);
                activity.targetView.setObject(activity.geoobject);
                activity.targetView.setMap(activity.map);
                activity.targetView.setVisibility(View.VISIBLE);
                activity.map.clear();
                activity.targetView.invalidate();
                break;
        }
    }
}
