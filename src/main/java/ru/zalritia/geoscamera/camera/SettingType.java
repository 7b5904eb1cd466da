package ru.zalritia.geoscamera.camera;

/**
 * Settings shown in the camera settings dialog.
 * <p>
 */
public enum SettingType {
	SETTING_PICTURE_SIZE,
	SETTING_FOCUS_MODE,
	SETTING_FLASH_MODE,
	SETTING_BURST_MODE,
	SETTING_SELF_TIMER,
	SETTING_AUTO_FILTERING
}
