/*
 * Robolectric tests for the projects gallery tab and the project screen, working on a real
 * directory tree plus ProjectDb rows. setUp builds a populated project "Bridge" and an empty
 * "Tunnel", adds a filter row and a geo object row for Bridge, opens GeosActivity on tab 2 and
 * then waits for the background count load. Tests check the shown counts, activation, creating,
 * renaming and deleting projects together with their database rows, and the pages of
 * ProjectActivity. The UpRecorder shadow and the drawerToggle helper are public static so that
 * ObjectsTest and ReportTest can use them as well.
 */
package ru.zalritia.geoscamera.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.geoobject.GeoObjectListFragment;
import ru.zalritia.geoscamera.report.ReportListFragment;
import ru.zalritia.geoscamera.selections.SelectionListFragment;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The projects tab, opened from the drawer's projects row, and the project screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProjectsGalleryFragmentTest.UpRecorder.class)
public class ProjectsGalleryFragmentTest {

    /** Activity.navigateUpTo hands the intent to the system; here it is kept for the test to read. */
    @Implements(Activity.class)
    public static class UpRecorder extends ShadowActivity {
        /**
         * Holds the intent from the most recent navigateUpTo call; tests read it through the class
         * because it is static.
         */
        public static Intent up;

        /**
         * Returns true as though navigation succeeded, but starts nothing; the intent is only
         * stored.
         */
        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            up = intent;
            return true;
        }
    }

    /**
     * Set in setUp: the activity opened on the projects tab, its gallery fragment, and Bridge's
     * directory.
     */
    private GeosActivity activity;
    private ProjectsGalleryFragment gallery;
    private File bridge;

    /**
     * Creates empty files; the assert fails the test if createNewFile returns false, which it does
     * when the file already exists.
     */
    static void files(File dir, String... names) throws Exception {
        for (String name : names) assertTrue(new File(dir, name).createNewFile());
    }

    @Before
    public void setUp() throws Exception {
        // ProjectDb's private static field instance is cleared through reflection before each
        // test, ahead of the first getInstance call.
        Field instance = ProjectDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        bridge = new File(StorageDirs.getProjectsDir(), "Bridge");
        assertTrue(bridge.mkdir());
        files(StorageDirs.getPhotosDirIn(bridge), "a.jpg", "b.jpg");
        files(StorageDirs.getReportsDirIn(bridge), "r.pdf");
        // Only one of these two files counts as a selection: Bridge must show a selections count
        // of "1".
        files(StorageDirs.getSelectionsDirIn(bridge), "piers.glst", "notes.txt");
        files(StorageDirs.getObjectsDirIn(bridge), "pillar.gobj");
        // Tunnel stays empty, so its photo count reads "0".
        new File(StorageDirs.getProjectsDir(), "Tunnel").mkdir();
        // The filter file north.gdom is expected to appear on Bridge's row as "Filter: north".
        ProjectDb.getInstance(RuntimeEnvironment.getApplication()).addFilter("Bridge", "north.gdom");
        ProjectDb.getInstance(RuntimeEnvironment.getApplication()).addGeoObject("Bridge", "pillar.gobj");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeosActivity.class);
        intent.putExtra("open_tab", 2);
        // The extra open_tab 2 opens the projects tab, where the gallery is found by its tag.
        activity = Robolectric.buildActivity(GeosActivity.class, intent).setup().get();
        gallery = (ProjectsGalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ProjectsGalleryFragment");
        waitForCounts();
    }

    /** The counts are filled on ProjectInfoLoader's thread, which then posts to the fragment's handler. */
    private void waitForCounts() throws Exception {
        // Polls every 10 ms, at most 500 times (about 5 s), for a message with what 0 on the
        // fragment's handler, then idles the main looper to deliver it; if none arrives the test
        // simply goes on.
        for (int i = 0; i < 500 && !gallery.handler.hasMessages(0); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the adapter for a project directory by name and returns its position, or -1 if
     * there is none.
     */
    private int row(String name) {
        for (int i = 0; i < gallery.adapter.getCount(); i++)
            if (gallery.adapter.getProjectDir(i).getName().equals(name)) return i;
        return -1;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading the one on screen, so the row
     * shows the adapter's current data.
     */
    private View view(String project, int id) {
        return gallery.adapter.getView(row(project), null, gallery.listView).findViewById(id);
    }

    private String text(String project, int id) {
        return ((TextView) view(project, id)).getText().toString();
    }

    /**
     * Idles first so that the dialog fragment's transaction has been committed before it is looked
     * up by tag, then types the text into edit_text and presses the positive button.
     */
    private void enterInDialog(String tag, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.button_positive).performClick();
    }

    @Test
    public void listsProjectsWithCountsOpensAndActivatesThem() throws Exception {
        assertEquals(2, gallery.adapter.getCount());
        assertEquals("2", text("Bridge", R.id.tv_photos_count));
        assertEquals("1", text("Bridge", R.id.tv_reprots_count));
        assertEquals("1", text("Bridge", R.id.tv_selections_count));
        assertEquals("1", text("Bridge", R.id.tv_geoobject_count));
        assertEquals("Filter: north", text("Bridge", R.id.tv_filters));
        assertEquals("0", text("Tunnel", R.id.tv_photos_count));
        // A tap with a null view is enough; it must start ProjectActivity with Bridge's absolute
        // path in path_to_project.
        gallery.listView.performItemClick(null, row("Bridge"), 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bridge.getAbsolutePath(), open.getStringExtra("path_to_project"));

        // Checking a row starts the action mode that the drawer then hides and restores.
        gallery.listView.setItemChecked(row("Tunnel"), true);
        // The drawer sets the action mode aside while it is open and brings it back when it closes.
        ActionBarDrawerToggle toggle = drawerToggle(activity);
        toggle.onDrawerOpened(activity.findViewById(R.id.left_drawer));
        assertNull(gallery.actionMode);
        toggle.onDrawerClosed(activity.findViewById(R.id.left_drawer));
        assertNotNull(gallery.actionMode);
        assertTrue(gallery.listView.isItemChecked(row("Tunnel")));

        // With Tunnel checked, activate makes it the active project, ends the action mode and
        // shows the selector icon on its row.
        gallery.getView().findViewById(R.id.menu_button_activate_project).performClick();
        // The camera saves into the active project (PictureSaver reads it).
        assertEquals(new File(StorageDirs.getProjectsDir(), "Tunnel"), ProjectFiles.getActiveProject());
        assertNull(gallery.actionMode);
        assertEquals(View.VISIBLE, view("Tunnel", R.id.iv_selector).getVisibility());
        // Activating the active project again clears the active project to null.
        gallery.listView.setItemChecked(row("Tunnel"), true);
        gallery.getView().findViewById(R.id.menu_button_activate_project).performClick();
        assertNull(ProjectFiles.getActiveProject());
    }

    @Test
    public void createsRenamesAndDeletesProjectsWithTheirDatabaseRows() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_item_create_project);
        // Creating Dam makes its directory, makes it the active project and adds a third row after
        // the counts reload.
        enterInDialog("create_project_dialog", "Dam");
        waitForCounts();
        assertTrue(new File(StorageDirs.getProjectsDir(), "Dam").isDirectory());
        assertEquals("Dam", ProjectFiles.getActiveProject().getName());
        assertEquals(3, gallery.adapter.getCount());

        // Bridge is made active before the rename so the test can check that the active project
        // follows the new name.
        ProjectFiles.setActiveProject(bridge, activity);
        gallery.listView.setItemChecked(row("Bridge"), true);
        gallery.getView().findViewById(R.id.menu_button_rename_project).performClick();
        // The rename dialog is the one tagged camera_settings_dialog; after renaming to Viaduct
        // the photos move and the filter and geo object rows follow the new name.
        enterInDialog("camera_settings_dialog", "Viaduct");
        waitForCounts();
        File viaduct = new File(StorageDirs.getProjectsDir(), "Viaduct");
        assertFalse(bridge.exists());
        assertTrue(new File(StorageDirs.getPhotosDirIn(viaduct), "a.jpg").exists());
        assertEquals(viaduct, ProjectFiles.getActiveProject());
        assertEquals("Filter: north", text("Viaduct", R.id.tv_filters));
        ProjectDb db = ProjectDb.getInstance(activity);
        assertEquals("[pillar.gobj]", String.valueOf(db.getActiveGeoObjects("Viaduct")));

        gallery.listView.setItemChecked(row("Viaduct"), true);
        gallery.listView.setItemChecked(row("Tunnel"), true);
        // Two of the three projects are checked, which the action mode title shows as "2/3".
        assertEquals("2/3", gallery.actionMode.getTitle().toString());
        // Deleting Viaduct and Tunnel leaves only Dam on disk, clears the active project
        // (Viaduct), empties the filters table and removes Viaduct's geo objects.
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_project, 0);
        waitForCounts();
        assertEquals("[Dam]", java.util.Arrays.toString(StorageDirs.getProjectsDir().list()));
        assertEquals(1, gallery.adapter.getCount());
        assertNull(ProjectFiles.getActiveProject());
        Cursor c = db.queryFilters();
        assertEquals(0, c.getCount());
        c.close();
        assertNull(db.getActiveGeoObjects("Viaduct"));
    }

    @Test
    public void renamingOntoAnotherNonEmptyProjectKeepsTheProjectAndItsDatabaseRows() throws Exception {
        // Tunnel gets a photo so the rename target is not empty.
        files(StorageDirs.getPhotosDirIn(new File(StorageDirs.getProjectsDir(), "Tunnel")), "c.jpg");
        gallery.listView.setItemChecked(row("Bridge"), true);
        gallery.getView().findViewById(R.id.menu_button_rename_project).performClick();
        // Renaming Bridge onto the non-empty Tunnel must leave Bridge's files, its filter row and
        // its geo object row where they were.
        enterInDialog("camera_settings_dialog", "Tunnel");
        waitForCounts();
        assertTrue(new File(StorageDirs.getPhotosDirIn(bridge), "a.jpg").exists());
        assertEquals("Filter: north", text("Bridge", R.id.tv_filters));
        assertEquals("[pillar.gobj]", String.valueOf(ProjectDb.getInstance(activity).getActiveGeoObjects("Bridge")));
    }

    @Test
    public void projectScreenShowsItsPagesAndGoesUpToTheProjectsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class);
        intent.putExtra("path_to_project", bridge.getAbsolutePath());
        // The extra key_tab_index 2 opens the screen on the third of its four pages, titled
        // "Selections".
        intent.putExtra("key_tab_index", 2);
        ProjectActivity project = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        assertEquals("Bridge", project.getActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) project.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Selections", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(2, pager.getCurrentItem());
        int pages = 0;
        for (Fragment page : project.getSupportFragmentManager().getFragments())
            if (page instanceof ReportListFragment || page instanceof SelectionListFragment
                    || page instanceof GeoObjectListFragment) pages++;
        // The current page and its neighbours are made: reports, selections and geo objects.
        assertEquals(3, pages);

        // Home goes up to GeosActivity with open_tab 2, captured by UpRecorder.
        project.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(GeosActivity.class.getName(), UpRecorder.up.getComponent().getClassName());
        assertEquals(2, UpRecorder.up.getIntExtra("open_tab", 0));
    }

    /** The toggle that GeosActivity keeps to itself, to play drawer events as a user's swipe does. */
    public static ActionBarDrawerToggle drawerToggle(GeosActivity activity) throws Exception {
        // Reads GeosActivity's private drawerToggle field by reflection; a renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = GeosActivity.class.getDeclaredField("drawerToggle");
        field.setAccessible(true);
        return (ActionBarDrawerToggle) field.get(activity);
    }
}
