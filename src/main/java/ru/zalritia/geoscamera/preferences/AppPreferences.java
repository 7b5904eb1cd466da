/*
 * Reads and writes two keys in the default shared preferences of the application context. Every
 * setter uses commit(), which writes synchronously, so the value is stored when the call returns.
 */
package ru.zalritia.geoscamera.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.zalritia.geoscamera.App;

/**
 * Application-wide settings in the default shared preferences.
 */
public class AppPreferences {

    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_ROOT_DIRECTORY = "application_root_directory";

    /**
     * Package-private so the other preference classes share this one store and its keys.
     */
    static SharedPreferences getDefault() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so a fresh install or cleared data counts as a first launch.
        return getDefault().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        getDefault().edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).commit();
    }

    /** The folder that holds the app's data folder; null means the external storage. */
    public static String getRootDirectory() {
        // Returns null until a path has been set.
        return getDefault().getString(KEY_ROOT_DIRECTORY, null);
    }

    public static void setRootDirectory(String path) {
        getDefault().edit().putString(KEY_ROOT_DIRECTORY, path).commit();
    }
}
