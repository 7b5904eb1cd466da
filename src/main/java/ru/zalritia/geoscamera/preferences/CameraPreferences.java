package ru.zalritia.geoscamera.preferences;

import android.content.SharedPreferences;

/**
 * Camera settings: capture modes, picture size, focus and flash, and the view angles
 * that the settings screen stores as strings.
 */
public class CameraPreferences {

    private static final String KEY_HIDE_ANGLE_DIALOG = "hide_view_angles_dialog";

    public static SharedPreferences getPreferences() {
        return AppPreferences.getDefault();
    }

    public static boolean shouldShowAngleDialog() {
        return !getPreferences().getBoolean(KEY_HIDE_ANGLE_DIALOG, false);
    }

    public static void setAngleDialogHidden(boolean hidden) {
        getPreferences().edit().putBoolean(KEY_HIDE_ANGLE_DIALOG, hidden).commit();
    }

    /** Writes the horizontal angle to out[0] and the vertical one to out[1]; 0 when not set. */
    public static void readViewAngles(float[] out) {
        out[0] = readAngle("horizontal_viwe_angle");
        out[1] = readAngle("vertical_viwe_angle");
    }

    private static float readAngle(String key) {
        try {
            return Float.parseFloat(getPreferences().getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
