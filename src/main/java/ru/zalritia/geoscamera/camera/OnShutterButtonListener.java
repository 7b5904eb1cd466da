/*
 * Burst counter callbacks: one per photo taken, one when the count reaches zero.
 */
package ru.zalritia.geoscamera.camera;

public interface OnShutterButtonListener {
    public void onBurstPhotoTaken();

    public void onBurstFinished();
}
