/*
 * Receives the index picked in the auto filtering choice dialog.
 */
package ru.zalritia.geoscamera.camera;

public interface AutoFilteringListener {
	public void onAutoFilteringSelected (int value);
}
