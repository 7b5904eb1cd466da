/*
 * Called by SettingsDialog on OK with the dialog's type number and the entered text.
 */
package ru.zalritia.geoscamera.settings;

public interface SettingValueListener {
	void onValueSet(int argumentType, String value);
}
