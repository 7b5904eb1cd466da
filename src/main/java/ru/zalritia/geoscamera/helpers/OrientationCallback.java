/*
 * Receives azimuth, pitch and roll in degrees, and screen rotation changes.
 */
package ru.zalritia.geoscamera.helpers;

public interface OrientationCallback {
	void onOrientationChanged(float[] values);
	void onRotationChanged(int newRotation);
}
