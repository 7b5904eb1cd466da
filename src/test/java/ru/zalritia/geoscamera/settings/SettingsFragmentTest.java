/*
 * Opens GeosActivity on its settings tab and exercises the preferences that hand off to a file
 * explorer: choosing a root directory, exporting the settings and importing them back. Each such
 * preference starts an activity for a result. pick answers that request with a chosen path and
 * then idles the main looper, so the fragment's follow-up work finishes before the assertions.
 * setUp makes AsyncTasks run inline and looks up the settings fragment by its tag.
 */
package ru.zalritia.geoscamera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.FileExplorerActivity;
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
        // Extra open_tab 5 selects the settings tab; the fragment is added by tag, so the looper
        // is idled before findFragmentByTag can see it.
        activity = Robolectric.buildActivity(GeosActivity.class, new Intent().putExtra("open_tab", 5)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("SettingsGalleryFragment");
    }

    /** Clicks a preference and answers the file explorer it opens with a path. */
    private void pick(String key, String path) {
        Preference preference = fragment.getPreferenceScreen().findPreference(key);
        // The click listener is called directly rather than through a click on the preference
        // list.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result carries the path under key_result_path, the key a file explorer result uses.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("key_result_path", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newRootGetsConnectionsIconsAndTemplates() throws Exception {
        // A connections file in the current root must be carried into the new root, where it is
        // checked under GeoS/Param below.
        Files.write(StorageDirs.getConnectionsFile().toPath(), "{}".getBytes());
        File newRoot = Files.createTempDirectory("root").toFile();
        pick("application_root_directory", newRoot.getPath());

        assertEquals(newRoot.getPath(), AppPreferences.getRootDirectory());
        assertEquals(newRoot.getPath(), fragment.getPreferenceScreen().findPreference("application_root_directory").getSummary());
        assertTrue(new File(newRoot, "GeoS/Param/Connections.gsys").exists());
        // Icons and report templates are expected to be present under the new root as well.
        assertTrue(StorageDirs.getIconsDir().list().length > 0);
        assertTrue(StorageDirs.getTemplateDir().list().length > 0);
    }

    @Test
    public void exportedSettingsAreImportedBack() throws Exception {
        // One value is set through ReportPreferences and one as a raw shared preference, so the
        // export must cover both.
        ReportPreferences.setReportAuthor("A. Surveyor");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("step_grid", "250.0").commit();
        File folder = Files.createTempDirectory("export").toFile();
        pick("settings_export", folder.getPath());
        // Export writes the fixed name GeosCamera.gsys into the chosen folder.
        File exported = new File(folder, "GeosCamera.gsys");
        assertTrue(exported.exists());

        // Both values are changed before import, so the assertions show that import restored the
        // exported ones.
        ReportPreferences.setReportAuthor("Someone else");
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("step_grid", "5.0").commit();
        pick("settings_import", exported.getPath());
        assertEquals("A. Surveyor", ReportPreferences.getReportAuthor());
        assertEquals("250.0", fragment.getPreferenceScreen().findPreference("step_grid").getSummary());
    }

    @Test
    public void emptyGridStepExportsAsDefault() throws Exception {
        // An empty grid step is written out as the default, so importing the file brings back
        // 1000.0.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("step_grid", "").commit();
        File folder = Files.createTempDirectory("export").toFile();
        pick("settings_export", folder.getPath());
        File exported = new File(folder, "GeosCamera.gsys");
        assertTrue(exported.exists());

        pick("settings_import", exported.getPath());
        assertEquals("1000.0", fragment.getPreferenceScreen().findPreference("step_grid").getSummary());
    }

    @Test
    public void importExplorerUnderARootOutsideStorageClimbsToTheStorageRoots() throws Exception {
        // A temporary folder used as the root lies outside the storage roots the explorer lists.
        pick("application_root_directory", Files.createTempDirectory("root").toFile().getPath());
        Preference preference = fragment.getPreferenceScreen().findPreference("settings_import");
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The explorer is built from the exact intent the preference started.
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        String start = intent.getStringExtra("current_directory");
        assertEquals(start, ((TextView) explorer.findViewById(R.id.tv_current_path)).getText().toString());

        ListView list = (ListView) explorer.findViewById(R.id.listView_files);
        // Row 0 is clicked once per name in the start path plus once more, so a start folder with
        // two path names takes three clicks to climb above the file system root.
        for (int i = 0; i <= new File(start).toPath().getNameCount(); i++)
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ArrayList<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < list.getCount(); i++)
            rows.add(list.getItemAtPosition(i));
        assertEquals(StorageDirs.listStorageRoots(), rows);
        // Climbing past the top does not close the explorer.
        assertFalse(explorer.isFinishing());
    }
}
