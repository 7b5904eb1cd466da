package ru.zalritia.geoscamera.camera;

import android.hardware.Camera;

public interface CameraSettingsListener {
	
	/**
	 * Called when picture size is changed.
	 * <p>
	 * @param newSize new picture size
	 */
	public void onPictureSizeChanged (Camera.Size newSize);
	
	/**
	 * Called when focus mode is changed.
	 * <p>
	 * @param newMode new focus mode string
	 */
	public void onFocusModeChanged (String newMode);
	
	/**
	 * Called when flash mode is changed.
	 * <p>
	 * @param newMode new flash mode string
	 */
	public void onFlashModeChanged (String newMode);
	
	/**
	 * Called when burst mode param is changed.
	 * <p>
	 * @param isEnabled true if burst mode has been turned on
	 * @param maxCount max frames count to take in this mode
	 */
	public void onBurstModeChanged (boolean isEnabled, int maxCount);
	
	/**
	 * Called when self timer mode  param is changed.
	 * <p>
	 * @param isEnabled true if self timer has been turned on
	 * @param seconds for which self timer is working
	 */
	public void onSelfTimerChanged (boolean isEnabled, int seconds);
	
	/**
	 * Called when auto filtering was turned in Settings dialog.
	 * @param isEnabled auto filtering flag
	 */
	public void onAutoFilteringChanged (boolean isEnabled);
}
