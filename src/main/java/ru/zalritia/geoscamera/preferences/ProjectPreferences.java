package ru.zalritia.geoscamera.preferences;

import android.content.SharedPreferences;

/**
 * The active project and the sort and view orders of the photo and report lists.
 */
public class ProjectPreferences {

    public static SharedPreferences getPreferences() {
        return AppPreferences.getDefault();
    }
}
