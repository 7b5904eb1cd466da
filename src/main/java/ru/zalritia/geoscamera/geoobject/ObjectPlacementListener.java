package ru.zalritia.geoscamera.geoobject;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.dialog.OverrideListener;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

class ObjectPlacementListener implements OverrideListener, OnLocationPickedListener {

    final GeoObjectViewerActivity activity;

    ObjectPlacementListener(final GeoObjectViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Callback to invoke as user has entered new location via {@link EditLocationDialog}.
     * @param location new location for the geo object
     */
    @Override
    public void onLocationPicked(LatLng location) {

        // The stored location changes only when the object is attached; when detached, only the
        // current location moves.
        activity.geoobject.setCurrentLocation(location);
        switch (activity.attachState) {
            case ATTACHED:
                activity.geoobject.setLocation(new Double[]{location.latitude, location.longitude});
                break;
        }
        activity.map.clear();

        // The camera is centred on the model centre, not on the placement point. A missing model
        // gives a null centre, in which case the placement point is used.
        LatLng latLonCoordinateForCamPosition =
                activity.geoobject.getCenterObjectLocation(location);
        if (latLonCoordinateForCamPosition == null) {
            latLonCoordinateForCamPosition = location;
        }

        // Create camera position keeping current zoom, tilt and bearing
        CameraPosition currentCamPosition = activity.map.getCameraPosition();
        CameraPosition newCamPosition = new CameraPosition(latLonCoordinateForCamPosition,
                currentCamPosition.zoom, currentCamPosition.tilt, currentCamPosition.bearing);

        CameraUpdate cam =  CameraUpdateFactory.newCameraPosition(newCamPosition);
        activity.map.animateCamera(cam, activity.cameraCallback);

    }

    @Override
    public void onOverrideConfirmed() {
        // The file is named after the object, so objects with the same name overwrite each other.
        File dir = StorageDirs.getObjectsDirIn(activity.projectDir);
        String name = activity.geoobject.getGeoobjectName()+
                ".gobj";
        File file = new File(dir, name);
        if (GeoobjectStorage.save(file, activity.geoobject) == null) return;
        ProjectDb db = ProjectDb.getInstance(activity);
        // After a rename the old file and its database entry go, as in a save without conflict.
        if (activity.filePath != null && !activity.filePath.equalsIgnoreCase(file.getAbsolutePath())) {
            File oldFile = new File(activity.filePath);
            ShareUtils.deleteFile(activity, oldFile);
            db.deleteGeoObject(activity.projectDir.getName(), oldFile.getName());
        }
        db.addGeoObject(activity.projectDir.getName(), file.getName());
        activity.finish();
    }
}
