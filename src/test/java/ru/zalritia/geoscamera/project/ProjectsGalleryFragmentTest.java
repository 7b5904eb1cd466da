package ru.zalritia.geoscamera.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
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

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The projects tab, opened from the drawer's projects row. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsGalleryFragmentTest {

    private GeosActivity activity;
    private ProjectsGalleryFragment gallery;
    private File bridge;

    static File file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    @Before
    public void setUp() throws Exception {
        Field instance = ProjectDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        bridge = new File(StorageDirs.getProjectsDir(), "Bridge");
        assertTrue(bridge.mkdir());
        file(StorageDirs.getPhotosDirIn(bridge), "a.jpg");
        file(StorageDirs.getPhotosDirIn(bridge), "b.jpg");
        file(StorageDirs.getReportsDirIn(bridge), "r.pdf");
        file(StorageDirs.getSelectionsDirIn(bridge), "piers.glst");
        file(StorageDirs.getSelectionsDirIn(bridge), "notes.txt");
        file(StorageDirs.getObjectsDirIn(bridge), "pillar.gobj");
        new File(StorageDirs.getProjectsDir(), "Tunnel").mkdir();
        ProjectDb.getInstance(RuntimeEnvironment.getApplication()).addFilter("Bridge", "north.gdom");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeosActivity.class);
        intent.putExtra("open_tab", 2);
        activity = Robolectric.buildActivity(GeosActivity.class, intent).setup().get();
        gallery = (ProjectsGalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ProjectsGalleryFragment");
        waitForCounts();
    }

    /** The counts are filled on ProjectInfoLoader's thread, which then posts to the fragment's handler. */
    private void waitForCounts() throws Exception {
        for (int i = 0; i < 500 && !gallery.handler.hasMessages(0); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int row(String name) {
        for (int i = 0; i < gallery.adapter.getCount(); i++)
            if (gallery.adapter.getProjectDir(i).getName().equals(name)) return i;
        return -1;
    }

    private String text(int position, int id) {
        View view = gallery.adapter.getView(position, null, gallery.listView);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Dialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void enterAndConfirm(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.button_positive).performClick();
    }

    @Test
    public void listsProjectsWithCountsAndMakesOneActive() throws Exception {
        assertEquals(2, gallery.adapter.getCount());
        int b = row("Bridge");
        assertEquals("2", text(b, R.id.tv_photos_count));
        assertEquals("1", text(b, R.id.tv_reprots_count));
        assertEquals("1", text(b, R.id.tv_selections_count));
        assertEquals("1", text(b, R.id.tv_geoobject_count));
        assertEquals("Filter: north", text(b, R.id.tv_filters));
        assertEquals("0", text(row("Tunnel"), R.id.tv_photos_count));
        gallery.listView.performItemClick(null, b, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bridge.getAbsolutePath(), open.getStringExtra("path_to_project"));

        gallery.listView.setItemChecked(row("Tunnel"), true);
        gallery.getView().findViewById(R.id.menu_button_activate_project).performClick();
        File tunnel = new File(StorageDirs.getProjectsDir(), "Tunnel");
        assertEquals(tunnel, ProjectFiles.getActiveProject());
        assertNull(gallery.actionMode);
        View marker = gallery.adapter.getView(row("Tunnel"), null, gallery.listView).findViewById(R.id.iv_selector);
        assertEquals(View.VISIBLE, marker.getVisibility());

        gallery.listView.setItemChecked(row("Tunnel"), true);
        gallery.getView().findViewById(R.id.menu_button_activate_project).performClick();
        assertNull(ProjectFiles.getActiveProject());
    }

    @Test
    public void createsAProjectFromTheMenu() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_item_create_project);
        Dialog dialog = dialog("create_project_dialog");
        assertEquals("Project 1", ((EditText) dialog.findViewById(R.id.edit_text)).getText().toString());
        enterAndConfirm(dialog, "Dam");
        waitForCounts();
        File dam = new File(StorageDirs.getProjectsDir(), "Dam");
        assertTrue(dam.isDirectory());
        assertEquals(dam, ProjectFiles.getActiveProject());
        assertEquals(3, gallery.adapter.getCount());
    }

    @Test
    public void renameAndDeleteCarryTheDatabaseRowsAndActiveProject() throws Exception {
        ProjectFiles.setActiveProject(bridge, activity);
        gallery.listView.setItemChecked(row("Bridge"), true);
        assertEquals(View.VISIBLE, gallery.getView().findViewById(R.id.layout_cab_bottom).getVisibility());
        gallery.getView().findViewById(R.id.menu_button_rename_project).performClick();
        enterAndConfirm(dialog("camera_settings_dialog"), "Viaduct");
        waitForCounts();
        File viaduct = new File(StorageDirs.getProjectsDir(), "Viaduct");
        assertFalse(bridge.exists());
        assertTrue(new File(StorageDirs.getPhotosDirIn(viaduct), "a.jpg").exists());
        assertEquals(viaduct, ProjectFiles.getActiveProject());
        ProjectDb db = ProjectDb.getInstance(activity);
        Cursor c = db.queryFiltersOfProject("Viaduct");
        assertTrue(c.moveToFirst());
        assertEquals("north.gdom", c.getString(0));
        c.close();
        assertEquals("Filter: north", text(row("Viaduct"), R.id.tv_filters));

        gallery.listView.setItemChecked(row("Viaduct"), true);
        gallery.listView.setItemChecked(row("Tunnel"), true);
        assertEquals("2/2", gallery.actionMode.getTitle().toString());
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_project, 0);
        waitForCounts();
        assertEquals(0, StorageDirs.getProjectsDir().list().length);
        assertEquals(0, gallery.adapter.getCount());
        assertNull(ProjectFiles.getActiveProject());
        c = db.queryFilters();
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void openingTheDrawerSetsTheActionModeAsideUntilItCloses() throws Exception {
        gallery.listView.setItemChecked(row("Tunnel"), true);
        Field field = GeosActivity.class.getDeclaredField("drawerToggle");
        field.setAccessible(true);
        android.support.v4.app.ActionBarDrawerToggle toggle =
                (android.support.v4.app.ActionBarDrawerToggle) field.get(activity);
        View drawer = activity.findViewById(R.id.left_drawer);
        toggle.onDrawerOpened(drawer);
        assertNull(gallery.actionMode);
        toggle.onDrawerClosed(drawer);
        assertNotNull(gallery.actionMode);
        assertTrue(gallery.listView.isItemChecked(row("Tunnel")));
        assertFalse(gallery.listView.isItemChecked(row("Bridge")));
    }
}
