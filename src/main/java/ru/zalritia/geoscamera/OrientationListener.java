/*
 * Receives sensor orientation updates for the camera screen. Rotation changes are snapped and kept
 * in lastOrientation. Orientation values are stored in geoData, shown in three text views and
 * passed to the map controller.
 */
package ru.zalritia.geoscamera;

import ru.zalritia.geoscamera.helpers.OrientationCallback;
import ru.zalritia.geoscamera.helpers.OrientationManager;
import ru.zalritia.geoscamera.util.CoordinateFormatter;

class OrientationListener implements OrientationCallback {
    private final String tag = "OrientationListener";
    private final boolean debugEnabled = App.debugMode && false;
    final CameraActivity activity;

    OrientationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRotationChanged(int degrees) {
        // A reading of -1 is skipped, so lastOrientation keeps its previous snapped value;
        // snapRotation receives that old value as well.
        if(degrees != -1){
            activity.lastOrientation = OrientationManager.snapRotation(degrees, activity.lastOrientation);
        }
    }

    @Override
    public void onOrientationChanged(float values[]) {
        // values must hold at least three entries, read as azimuth, pitch and roll; each is
        // formatted by a separate CoordinateFormatter helper.
        float azimuth = values[0];
        float pitch = values[1];
        float roll = values[2];
        activity.geoData.setAzimuth(azimuth);
        activity.geoData.setPitch(pitch);
        activity.geoData.setRoll(roll);
        String azimuthStr = CoordinateFormatter.formatDegrees(azimuth);
        String pitchStr = CoordinateFormatter.formatDegreesRounded(pitch);
        String rollStr = CoordinateFormatter.formatDegreesInt(roll);
        // Setting view text requires this callback to arrive on the UI thread.
        activity.azimuthView.setText(azimuthStr);
        activity.pitchView.setText(pitchStr);
        activity.rollView.setText(rollStr);
        activity.mapController.updateGeoData(activity.geoData);
    }
}
