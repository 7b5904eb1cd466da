/*
 * Robolectric tests that build a project named Site holding a square polygon model and geoobject
 * files, then drive the project's geoobjects page, the geoobject editor, the camera screen's map
 * and the photo map dialog. Each test checks its results in the .gobj files, in the project
 * database and in pixels drawn from the map views. The helper place writes the model and a
 * geoobject, openEditor launches the editor on a file or on none, and registered probes the
 * database. A fresh test instance creates the project, and setUp runs before every test, ahead of
 * any row a test adds.
 */
package ru.zalritia.geoscamera.geoobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.filters.FiltersTest;
import ru.zalritia.geoscamera.geophoto.GeoPhotosMapDialog;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.ObjectLoader;
import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.util.StorageDirs;

/** A project's geoobjects page, the geoobject editor and the photo map, read back from the .gobj files and the database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeoobjectsTest {
    /**
     * Context for the database and for the intents that start each activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built once per test instance; the name Site is the project key that every ProjectDb call
     * below passes.
     */
    private final File project = ProjectFiles.createProject("Site");

    @Before
    public void setUp() throws Exception {
        FiltersTest.newDatabase();
    }

    /** A magenta square model 400 m across around its origin, and a geoobject of it at 55.75, 35. */
    private File place(String name, int angle, float scale) {
        PolygonObject square = new PolygonObject();
        square.setName("Square");
        square.setFillColor(0xFFFF00FF);
        // Dot indices 0 to 3 run around the corners in order, so the outline closes without
        // crossing itself.
        square.setDotsArray(new Dots[]{new Dots(0, -200f, -200f), new Dots(1, 200f, -200f), new Dots(2, 200f, 200f),
                new Dots(3, -200f, 200f)});
        // The model goes to the models folder, not the project, and the geoobject refers to it
        // only by the file name Square.sobj.
        ObjectLoader.saveObject(new File(StorageDirs.getModelsDir(), "Square.sobj"), square);
        Geoobject geoobject = new Geoobject();
        geoobject.setGeoobjectName(name);
        geoobject.setObjectFileName("Square.sobj");
        geoobject.setLocation(new Double[]{55.75, 35.0});
        geoobject.setAngleRotation(angle);
        geoobject.setScaleKoeff(scale);
        // Returns the written .gobj file, which tests compare with adapter entries and check with
        // exists().
        return GeoobjectStorage.save(new File(StorageDirs.getObjectsDirIn(project), name + ".gobj"), geoobject);
    }

    private GeoObjectViewerActivity openEditor(String file) {
        // A null file leaves key_geoobject_path unset, which is how the editor is opened for a new
        // object, as the create menu item also does.
        Intent intent = new Intent(app, GeoObjectViewerActivity.class).putExtra("path_to_project", project.getAbsolutePath())
                .putExtra("key_geoobject_path", file).putExtra("key_parent_activity_class", ProjectActivity.class.getName());
        // setup() carries the activity through create, start and resume; the idle call then lets
        // queued work run before the test reads any view.
        GeoObjectViewerActivity editor = Robolectric.buildActivity(GeoObjectViewerActivity.class, intent).setup().get();
        FiltersTest.idle();
        return editor;
    }

    /** Whether the project has a proj_geoobject row of the file: only an existing row can be set active. */
    private boolean registered(String file) {
        // Calling it also marks the row active, so tests use it only as a final check.
        ProjectDb.getInstance(app).setGeoObjectActive("Site", file, 1);
        ArrayList<String> active = ProjectDb.getInstance(app).getActiveGeoObjects("Site");
        // A null list counts as not registered.
        return active != null && active.contains(file);
    }

    @Test
    public void pageListsOpensCreatesDeactivatesAndDeletes() {
        File gate = place("Gate", 0, 1f);
        place("Tower", 0, 1f);
        // Tab index 3 opens the project on its geoobjects page.
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class, new Intent(app, ProjectActivity.class)
                .putExtra("path_to_project", project.getAbsolutePath()).putExtra("key_tab_index", 3)).setup().get();
        FiltersTest.idle();
        GeoObjectListFragment page = null;
        // The page is found by type among the activity's fragments; if none matches, page stays
        // null and the next line fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof GeoObjectListFragment)
                page = (GeoObjectListFragment) fragment;
        assertEquals(2, page.listView.getCount());
        // The adapter's order is not assumed, so Gate's row is found by comparing its file with
        // the one place returned.
        int gateRow = page.adapter.getFile(0).equals(gate) ? 0 : 1;
        View row = page.adapter.getView(gateRow, null, page.listView);
        assertEquals("Gate", ((TextView) row.findViewById(R.id.txt_object_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imv_active_geoobject).getVisibility());

        // A tap passes the file name relative to the project, not its full path.
        page.listView.performItemClick(row, gateRow, gateRow);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeoObjectViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Gate.gobj", open.getStringExtra("key_geoobject_path"));
        assertEquals(project.getAbsolutePath(), open.getStringExtra("path_to_project"));
        shadowOf(activity).clickMenuItem(R.id.menu_item_create_geoobject);
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("key_geoobject_path"));

        // Checking a row starts the action mode whose menu the next line uses.
        page.listView.setItemChecked(gateRow, true);
        page.actionMode.getMenu().performIdentifierAction(R.id.menu_item_activate_geoobject, 0);
        // Activating the already active Gate turns it off and leaves only Tower active.
        assertEquals("[Tower.gobj]", ProjectDb.getInstance(app).getActiveGeoObjects("Site").toString());
        row = page.adapter.getView(gateRow, null, page.listView);
        assertEquals(View.GONE, row.findViewById(R.id.imv_active_geoobject).getVisibility());
        page.listView.setItemChecked(gateRow, true);
        page.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_geoobject, 0);
        // Deleting removes the file, the list row and the database row; registered then fails
        // because there is no row left to set active.
        assertFalse(gate.exists());
        assertEquals(1, page.listView.getCount());
        assertFalse(registered("Gate.gobj"));
    }

    @Test
    public void editorPlacesANewObjectByTapTurnsScalesAttachesAndSaves() {
        place("Gate", 0, 1f);
        GeoObjectViewerActivity editor = openEditor(null);
        View map = ((SupportMapFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getView();
        // The tap lands 40 px right of and 30 px above the map's centre, and its position is read
        // from the projection before the tap so it can be compared with the saved location.
        int x = map.getWidth() / 2 + 40, y = map.getHeight() / 2 - 30;
        LatLng tapped = editor.map.getProjection().fromScreenLocation(new Point(x, y));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap, which places the new object
        // there.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        FiltersTest.idle();
        // One step of each picker: the rotation goes from 0 to 1 and the scale from 1 to 1.1, as
        // the asserts below expect.
        editor.findViewById(R.id.rotate_picker_controls).findViewById(R.id.increment).performClick();
        editor.findViewById(R.id.scale_picker_controls).findViewById(R.id.increment).performClick();
        // Saving stays disabled until a model is attached.
        assertFalse(FiltersTest.menu(editor).findItem(R.id.menu_item_geoobject_save).isEnabled());
        editor.findViewById(R.id.imb_object_attach).performClick();
        assertTrue(FiltersTest.menu(editor).findItem(R.id.menu_item_geoobject_save).isEnabled());

        shadowOf(editor).clickMenuItem(R.id.menu_item_geoobject_save);
        assertTrue(editor.isFinishing());
        // A new object without a typed name is saved as Geoobject 1.
        Geoobject saved = GeoobjectStorage.load(new File(StorageDirs.getObjectsDirIn(project), "Geoobject 1.gobj"));
        assertEquals("Square.sobj", saved.getObjectFileName());
        assertEquals(1, saved.getAngleRotation());
        assertEquals(1.1f, saved.getScaleKoeff(), 1e-4);
        assertEquals(tapped.latitude, saved.getLocation()[0], 1e-6);
        assertEquals(tapped.longitude, saved.getLocation()[1], 1e-6);
        assertTrue(registered("Geoobject 1.gobj"));
    }

    @Test
    public void editorKeepsALoadedObjectMovesItByCoordinatesAndOverwritesUnderANewName() {
        // Gate carries a 30 degree turn and a scale of 2, so the overwrite test can tell its
        // values from Tower's.
        File gate = place("Gate", 30, 2f);
        File tower = place("Tower", 0, 1f);
        // Gives Gate a database row so the rename can be checked against it.
        ProjectDb.getInstance(app).addGeoObject("Site", "Gate.gobj");
        GeoObjectViewerActivity editor = openEditor("Gate.gobj");
        assertEquals("30", ((TextView) editor.findViewById(R.id.rotate_picker_controls)
                .findViewById(R.id.timepicker_input)).getText().toString());
        shadowOf(editor).clickMenuItem(R.id.menu_item_geoobject_edit_location);
        Dialog where = FiltersTest.dialog(editor.getSupportFragmentManager(), "dialog_location");
        EditText latitude = (EditText) where.findViewById(R.id.edt_latitude_edit);
        // A latitude above 90 is clamped to 90 while it is typed.
        latitude.setText("95");
        assertEquals("90", latitude.getText().toString());
        latitude.setText("56.5");
        ((EditText) where.findViewById(R.id.edt_longitude_edit)).setText("38.5");
        where.findViewById(R.id.button_positive).performClick();
        FiltersTest.idle();

        ((EditText) editor.findViewById(R.id.edt_name_geoobject)).setText("Tower");
        shadowOf(editor).clickMenuItem(R.id.menu_item_geoobject_save);
        // Saving under the name of an existing file first asks for confirmation, and Tower is
        // still unchanged until it is given.
        Dialog ask = FiltersTest.dialog(editor.getSupportFragmentManager(), "dialog_verification");
        assertEquals(1.0, GeoobjectStorage.load(tower).getScaleKoeff(), 0);
        ask.findViewById(R.id.button_positive).performClick();
        assertTrue(editor.isFinishing());
        // After the overwrite, Gate's file and row are gone, and Tower's file holds Gate's turn
        // and scale with the new coordinates.
        assertFalse(gate.exists());
        Geoobject saved = GeoobjectStorage.load(tower);
        assertEquals(30, saved.getAngleRotation());
        assertEquals(2f, saved.getScaleKoeff(), 0);
        assertEquals(56.5, saved.getLocation()[0], 1e-9);
        assertEquals(38.5, saved.getLocation()[1], 1e-9);
        assertFalse(registered("Gate.gobj"));
        assertTrue(registered("Tower.gobj"));
    }

    @Test
    public void aFailedOverwriteKeepsTheLoadedObjectAndTheEditor() {
        File gate = place("Gate", 30, 2f);
        // A directory with the target's name makes the file write fail.
        assertTrue(new File(gate.getParentFile(), "Tower.gobj").mkdir());
        ProjectDb.getInstance(app).addGeoObject("Site", "Gate.gobj");
        GeoObjectViewerActivity editor = openEditor("Gate.gobj");
        ((EditText) editor.findViewById(R.id.edt_name_geoobject)).setText("Tower");
        shadowOf(editor).clickMenuItem(R.id.menu_item_geoobject_save);
        FiltersTest.dialog(editor.getSupportFragmentManager(), "dialog_verification").findViewById(R.id.button_positive).performClick();
        // When the overwrite fails, the editor stays open and Gate keeps both its file and its
        // row.
        assertFalse(editor.isFinishing());
        assertTrue(gate.exists());
        assertTrue(registered("Gate.gobj"));
    }

    @Test
    public void cameraMapDrawsTheActiveProjectsGeoobjectsBeforeTheSettingsAreOpened() {
        place("Gate", 0, 1f);
        ProjectDb.getInstance(app).addGeoObject("Site", "Gate.gobj");
        // The camera screen reads the geoobjects of the active project.
        ProjectFiles.setActiveProject(project, app);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // the map opens at the first fix and takes in the geoobjects on every third fix after it
        for (int i = 0; i < 4; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(55.75);
            fix.setLongitude(35.0);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Three seconds pass after each fix so that its handling finishes before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (i == 0)
                camera.findViewById(R.id.btn_map).performClick();
        }
        View map = camera.findViewById(R.id.map_view);
        Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(shot));
        // A point 40 px left of and below the centre lies inside the square, which is centred on
        // the same coordinates as the fixes, so it must show the fill colour.
        assertEquals(0xFFFF00FF, shot.getPixel(map.getWidth() / 2 - 40, map.getHeight() / 2 + 40));
    }

    @Test
    public void photoMapDrawsTheActiveGeoobjectsWhenTheSettingSaysSo() throws Exception {
        place("Gate", 0, 1f);
        ProjectDb.getInstance(app).addGeoObject("Site", "Gate.gobj");
        // Background tasks run synchronously and the photo cache is reset, so the map's photo
        // loading completes while idling.
        FiltersTest.runTasksAtOnce();
        // The photo sits at longitude 0, far from the square at longitude 35.
        File photo = FiltersTest.photo(StorageDirs.getPhotosDirIn(project), "a.jpg", "2024:05:01 12:00:00", 55.75, 0);
        GeosActivity host = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 3)).setup().get();
        // The same check runs with the setting off and then on, and the pixel must show the fill
        // colour only in the second pass.
        for (boolean show : new boolean[]{false, true}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_geoobjects", show).commit();
            GeoPhotosMapDialog dialog = GeoPhotosMapDialog.newInstance();
            dialog.setPaths(new String[]{photo.getAbsolutePath()});
            dialog.setFolder(project);
            dialog.show(host.getSupportFragmentManager(), "GeoPhotosBunchViewerDialog");
            FiltersTest.idle();
            // Called directly, because the layout pass that would trigger the map setup does not
            // run on its own here.
            dialog.onGlobalLayout();
            FiltersTest.idle();
            MapView map = (MapView) dialog.getDialog().findViewById(R.id.map_view);
            Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
            map.draw(new Canvas(shot));
            assertEquals(show, shot.getPixel(map.getWidth() / 4, map.getHeight() / 4) == 0xFFFF00FF);
            // Dismissed before the next pass shows a new dialog under the same tag.
            dialog.dismiss();
            FiltersTest.idle();
        }
    }
}
