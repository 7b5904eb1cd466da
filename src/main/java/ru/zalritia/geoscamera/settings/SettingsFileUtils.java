/*
 * Copies settings between the app's preferences and a Settings object read or written by
 * SettingsStorage, for the import and export actions of the settings screen. Loading writes the
 * root directory and report fields through the preference helpers, and writes the view angles,
 * display flags and grid step into the default SharedPreferences. Saving gathers the same fields
 * back into a new Settings object.
 */
package ru.zalritia.geoscamera.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

import ru.zalritia.geoscamera.preferences.AppPreferences;
import ru.zalritia.geoscamera.preferences.CameraPreferences;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Converts between the stored preferences and a Settings object written by SettingsStorage.
 */
public class SettingsFileUtils {

	/** Checks if settings file exists and loads his from a given file. 
	 * @return true if settings loaded without errors */
	public static boolean loadSettings(Context context, File file) {
		boolean isLoadedWithoutErrors = false;

		if (file == null || !file.exists()) {
			return isLoadedWithoutErrors;
		} else {
			Settings settings = null;
				settings = SettingsStorage.load(file);
			// A null result from SettingsStorage.load counts as a failed load and leaves every
			// preference untouched.
			if (settings != null) {
				
				AppPreferences.setRootDirectory(settings.getPathToGeos());
				ReportPreferences.setReportAuthor(settings.getAuthorReport());
				ReportPreferences.setReportLogoName(settings.getLogoReport());
				SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
				// Numbers are stored as strings because the matching preferences on the settings
				// screen are edit-text ones; a horizontal angle of 60.5 is written as "60.5".
				ed.putString("horizontal_viwe_angle", String.valueOf(settings.getHVA()));
				ed.putString("vertical_viwe_angle", String.valueOf(settings.getVVA()));
				ed.putBoolean("show_geoobjects", settings.getIsGeoobjectsShow());
				ed.putBoolean("show_help", settings.getIsHelpShow());
				ed.putString("step_grid", String.valueOf(settings.getStepGrid()));
				// commit writes synchronously, so the fragment can reread these values right after
				// a successful import.
				ed.commit();

				isLoadedWithoutErrors = true;
			}
		}
		return isLoadedWithoutErrors;
	}
	
	public static void saveSettings(Context context, File file) {
		Settings ser = new Settings();
		// The root is written as the parent of the app directory, the same form the root-directory
		// picker stores, so an import restores it through setRootDirectory.
		ser.setPathToGeos(StorageDirs.getAppDir().getParent());
		ser.setAuthorReport(ReportPreferences.getReportAuthor());
		ser.setLogoReport(ReportPreferences.getReportLogoName());
		float[] viewAngles = new float[2];
		// Index 0 receives the horizontal angle and index 1 the vertical one.
		CameraPreferences.readViewAngles(viewAngles);
		ser.setHVA(viewAngles[0]);
		ser.setVVA(viewAngles[1]);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ser.setIsGeoobjectsShow(prefs.getBoolean("show_geoobjects", true));
		ser.setIsHelpShow(prefs.getBoolean("show_help", true));
		// A stored grid step that does not parse as a float falls back to the default.
		float stepGrid = 1000.0F;
		try {
			stepGrid = Float.parseFloat(prefs.getString("step_grid", String.valueOf(1000.0F)));
		} catch (NumberFormatException e) {
			stepGrid = 1000.0F;
		}
		ser.setStepGrid(stepGrid);

			SettingsStorage.save(file, ser);
	}
}
