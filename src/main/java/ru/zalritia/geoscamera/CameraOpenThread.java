/*
 * Opens and configures the camera on a background thread, storing the device and its parameters in
 * CameraActivity fields that the rest of the activity uses. run sizes the preview to the display
 * and maps the geo zoom to a camera zoom index. It then restores saved settings, starts the
 * preview, applies the parameters and sets the display orientation. Finally it prepares maps and
 * capture modes and sends message 9 to cameraHandler. cancel can stop the thread only before run
 * starts, because the flag is checked once, at the top.
 */
package ru.zalritia.geoscamera;

import android.graphics.Point;
import android.util.Log;

import java.util.List;

import ru.zalritia.geoscamera.camera.CameraUtils;
import ru.zalritia.geoscamera.util.DeviceUtils;

class CameraOpenThread extends Thread {

    final CameraActivity activity;
    /**
     * volatile because cancel writes it from another thread while run reads it on this one.
     */
    private volatile boolean cancelled;

    CameraOpenThread(CameraActivity activity){
        this.activity = activity;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        if (activity.debug) {
            Log.v("CameraActivity", "OpenCameraThread run");
        }

        activity.cameraDevice = activity.openCamera();
        activity.cameraDevice.setErrorCallback(activity);
        activity.parameters = activity.cameraDevice.getParameters();
        Point displaySize = DeviceUtils.getDisplaySize(activity);
        CameraUtils.setPreviewSize(activity.parameters, activity.cameraDevice, displaySize);

        if (activity.parameters.isZoomSupported()) {
            // Camera zoom ratios are in hundredths, so a geo zoom of 1.5 becomes 150. The value is
            // rounded (1.05f * 100 is just under 105) and looked up in the ratio list to get the
            // index that setZoom expects; a value not in the list takes the largest ratio below it.
            int cameraZoom = Math.round(activity.geoData.getZoom() * 100.0f);
            List<Integer> ratios = activity.parameters.getZoomRatios();
            int zoomIndex = ratios.indexOf(cameraZoom);
            // Example: a geo zoom of 2.2 gives 220; with ratios 100, 150, 200 and 250 the lookup
            // misses and the loop settles on index 2 (200). A zoom below every ratio keeps index
            // 0.
            if (zoomIndex < 0) {
                zoomIndex = 0;
                for (int i = 0; i < ratios.size(); i++) {
                    if (ratios.get(i) <= cameraZoom) {
                        zoomIndex = i;
                    }
                }
            }
            activity.parameters.setZoom(zoomIndex);
        }

        activity.restoreCameraSettings();
        activity.ensureFocusManager();
        activity.startPreview();
        activity.cameraDevice.setParameters(activity.parameters);
        // The orientation is computed for a fixed camera id of 0, combined with the current
        // display rotation.
        final int cameraId = 0;
        final int degrees = DeviceUtils.getDisplayRotation(activity);
        int displayOrientation = CameraUtils.getDisplayOrientation(degrees, cameraId);
        activity.cameraDevice.setDisplayOrientation(displayOrientation);


        // initMaps runs only while mapView is still null; a run that finds it set skips map setup.
        if (activity.mapView == null) {
            activity.mapController.initMaps();
        }
        activity.updateCaptureModes();
        activity.cameraHandler.sendEmptyMessage(9);
    }
}
