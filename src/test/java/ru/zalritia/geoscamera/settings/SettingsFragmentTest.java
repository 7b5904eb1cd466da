package ru.zalritia.geoscamera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.preferences.AppPreferences;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The settings tab, opened from the drawer as GeosActivity tab 5. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private GeosActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        activity = Robolectric.buildActivity(GeosActivity.class, new Intent().putExtra("open_tab", 5)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("SettingsGalleryFragment");
    }

    /** Clicks a preference and answers the file explorer it opens with a path. */
    private void pick(String key, String path) {
        Preference preference = fragment.getPreferenceScreen().findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("key_result_path", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newRootGetsConnectionsIconsAndTemplates() throws Exception {
        Files.write(StorageDirs.getConnectionsFile().toPath(), "{}".getBytes());
        File newRoot = Files.createTempDirectory("root").toFile();
        pick("application_root_directory", newRoot.getPath());

        assertEquals(newRoot.getPath(), AppPreferences.getRootDirectory());
        assertEquals(newRoot.getPath(), fragment.getPreferenceScreen().findPreference("application_root_directory").getSummary());
        assertTrue(new File(newRoot, "GeoS/Param/Connections.gsys").exists());
        assertTrue(StorageDirs.getIconsDir().list().length > 0);
        assertTrue(StorageDirs.getTemplateDir().list().length > 0);
    }

    @Test
    public void exportedSettingsAreImportedBack() throws Exception {
        ReportPreferences.setReportAuthor("A. Surveyor");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("step_grid", "250.0").commit();
        File folder = Files.createTempDirectory("export").toFile();
        pick("settings_export", folder.getPath());
        File exported = new File(folder, "GeosCamera.gsys");
        assertTrue(exported.exists());

        ReportPreferences.setReportAuthor("Someone else");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("step_grid", "5.0").commit();
        pick("settings_import", exported.getPath());
        assertEquals("A. Surveyor", ReportPreferences.getReportAuthor());
        assertEquals("250.0", fragment.getPreferenceScreen().findPreference("step_grid").getSummary());
    }
}
