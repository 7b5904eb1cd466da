/*
 * Camera shutter callback whose onShutter has an empty body, so the shutter moment triggers no
 * work.
 */
package ru.zalritia.geoscamera;

import android.hardware.Camera;

class NoOpShutterCallback implements Camera.ShutterCallback{

    final CameraActivity activity;
    NoOpShutterCallback(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onShutter() {
    }

}
