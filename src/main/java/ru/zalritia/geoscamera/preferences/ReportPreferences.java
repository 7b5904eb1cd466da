/*
 * Both getters return null until set, and each setter commits at once to the shared default store.
 */
package ru.zalritia.geoscamera.preferences;

/**
 * The report author and logo that the settings screen and the report wizard share.
 */
public class ReportPreferences {

    private static final String KEY_LOGO_NAME = "report_logo_name";
    private static final String KEY_AUTHOR = "report_author";

    public static String getReportLogoName() {
        return AppPreferences.getDefault().getString(KEY_LOGO_NAME, null);
    }

    public static void setReportLogoName(String name) {
        AppPreferences.getDefault().edit().putString(KEY_LOGO_NAME, name).commit();
    }

    public static String getReportAuthor() {
        return AppPreferences.getDefault().getString(KEY_AUTHOR, null);
    }

    /**
     * A null argument removes the key, so the matching getter returns null again.
     */
    public static void setReportAuthor(String author) {
        AppPreferences.getDefault().edit().putString(KEY_AUTHOR, author).commit();
    }
}
