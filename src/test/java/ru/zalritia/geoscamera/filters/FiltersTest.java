/*
 * Exercises filters end to end: the filters tab, the filter editor with its time dialogs and map
 * picker, Filter.match on photos, filters linked to projects, a project made from filtered photos,
 * and the camera's auto-filtering. The static helpers build the fixtures: save writes a .gdom
 * filter, and photo writes a small JPEG with geo data. place gives a point at longitude 35, inside
 * the filters' 30..40 band, and local turns a time on the photos' fixed day into milliseconds.
 * Every test first drops the process-wide database instance, and results are read back from files,
 * folders and the database.
 */
package ru.zalritia.geoscamera.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;

import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.CameraActivityTest;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoManager;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * The filters tab, the filter editor and the uses of filters (a project's filter, a project from filtered photos,
 * the camera's auto-filtering), read back from the .gdom files, the photos and the database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FiltersTest.RealTabHost.class, FiltersTest.RealTabSpec.class})
public class FiltersTest {
    /** Robolectric's TabHost stand-in looks for the tabs in the activity, not in the time dialog: use the real one. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // An empty shadow for TabSpec, paired with the real TabHost, so the time dialog's tabs are
    // built by the real classes.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // The application of the current test; each test gets a new one.
    private final Application app = RuntimeEnvironment.getApplication();

    /** The database instance is process-wide, while each test has a new application and data folder. */
    @Before
    public void setUp() throws Exception {
        newDatabase();
    }

    // Sets the private static instance to null, so the next getInstance opens the database under
    // the current application. Being public static, it can be called from other test classes too.
    public static void newDatabase() throws Exception {
        Field instance = ProjectDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The options menu as the action bar builds it. */
    public static Menu menu(Activity activity) {
        // Calling create and then prepare makes item visibility reflect onPrepareOptionsMenu, as
        // it would in the action bar.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** A filter with a time period and, when south < north, the area south..north by 30..40 east. */
    public static File save(String name, Long start, Long end, double south, double north) {
        Filter filter = new Filter();
        filter.setName(name);
        filter.setTimeStartPeriod(start);
        filter.setTimeEndPeriod(end);
        // With south and north both 0, no area is set. For example, south 55 and north 56 give the
        // area 55..56 by 30..40.
        if (south < north) {
            filter.setBottomLat(south);
            filter.setTopLat(north);
            filter.setLeftLong(30.0);
            filter.setRightLong(40.0);
        }
        return FilterLoader.saveFilter(new File(StorageDirs.getFiltersDir(), name + ".gdom"), filter);
    }

    /** A JPEG with geo data at lat, 35 written in by the native writer, and the user's place when userLat is not 0. */
    public static File photo(File dir, String name, String date, double lat, double userLat) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // A real JPEG is written first, so the geo writer has an image to write into.
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        GeoPhoto photo = new GeoPhoto();
        photo.setDateTime(date);
        photo.pushSensorData(place(lat));
        // A userLat of 0 means no user place, so the photo then carries only the sensor place.
        if (userLat != 0)
            photo.pushUserData(place(userLat));
        GeoPhotoManager.writeToFile(photo, file.getAbsolutePath());
        return file;
    }

    private static GeoSpatialData place(double lat) {
        GeoSpatialData data = new GeoSpatialData();
        data.setLatitude(lat);
        // Longitude 35 lies inside every area that save sets, so only latitude decides the area
        // match.
        data.setLongitude(35.0);
        return data;
    }

    public static void runTasksAtOnce() {
        // AsyncTasks run on the calling thread, so their work is done by the time the click that
        // started them returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    static long local(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MAY, 1, hour, minute, second);
        // Milliseconds are zeroed so values compare exactly with the second-precision times
        // stored, for example local(14, 5, 59).
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog(FragmentManager fragments, String tag) {
        // Shown dialogs only attach after the looper runs.
        idle();
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    /** The list a GeosAlertBuilder dialog shows. */
    static ListView list(Dialog dialog) {
        // The dialog's list is the first child of its custom frame.
        return (ListView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    /** Opens the time dialog of one button, sets May 1 and the time (or the no-bound box) and presses its button. */
    private static void pickTime(FilterViewerActivity editor, int button, String tag, int hour, int minute, boolean open) {
        editor.findViewById(button).performClick();
        idle();
        FilterTimeDialogFragment time = (FilterTimeDialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
        // The date picker is set to the photos' fixed day, so picked times compare with local().
        time.datePicker.updateDate(2024, Calendar.MAY, 1);
        time.timePicker.setCurrentHour(hour);
        time.timePicker.setCurrentMinute(minute);
        ((CheckBox) time.getDialog().findViewById(R.id.chb_infinity)).setChecked(open);
        // The no-bound box is set before saving, so false gives a bound at the picked time.
        time.getDialog().findViewById(R.id.btn_save).performClick();
        idle();
    }

    @Test
    public void filtersTabListsOpensCreatesAndDeletesWithTheProjectLinks() {
        // Alpha has no period and Beta a start period. Beta is linked to project Trip, so deleting
        // Beta must also drop that link.
        save("Alpha", null, null, 0, 0);
        File beta = save("Beta", 1L, null, 0, 0);
        ProjectDb.getInstance(app).addFilter("Trip", "Beta.gdom");
        // Tab 3 is the filters tab.
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 3)).setup().get();
        FiltersGalleryFragment tab = (FiltersGalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FiltersGalleryFragment");
        assertEquals(2, tab.listView.getCount());
        // The list's file order is not fixed, so Beta's row is found through the adapter.
        int betaRow = tab.adapter.getFile(0).equals(beta) ? 0 : 1;
        View row = tab.adapter.getView(betaRow, null, tab.listView);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.txt_filter_name)).getText().toString());

        tab.listView.performItemClick(row, betaRow, betaRow);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterViewerActivity.class.getName(), open.getComponent().getClassName());
        // Opening a row passes the filter's absolute path under key_filter_file; creating a filter
        // passes none.
        assertEquals(beta.getAbsolutePath(), open.getStringExtra("key_filter_file"));
        shadowOf(activity).clickMenuItem(R.id.menu_item_create_filter);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterViewerActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getStringExtra("key_filter_file"));

        tab.listView.setItemChecked(betaRow, true);
        // Deleting from the action mode removes the file, the row and the Trip link.
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_filter, 0);
        assertFalse(beta.exists());
        assertEquals(1, tab.listView.getCount());
        assertEquals(0, ProjectDb.getInstance(app).queryFiltersOfProject("Trip").getCount());
    }

    @Test
    public void editorChecksThePeriodTakesTheMapAreaAndAsksBeforeOverwritingUnderTheNewName() {
        // Other exists already, so renaming Old to Other must ask before overwriting it.
        File old = save("Old", null, null, 0, 0);
        File other = save("Other", null, null, 0, 0);
        FilterViewerActivity editor = Robolectric.buildActivity(FilterViewerActivity.class, new Intent(app,
                FilterViewerActivity.class).putExtra("key_filter_file", old.getAbsolutePath())).setup().get();
        idle();
        ((EditText) editor.findViewById(R.id.ed_filter_name)).setText("Other");
        editor.findViewById(R.id.chb_time_activate).performClick();
        pickTime(editor, R.id.tv_start_period, "fragment_start", 10, 0, false);
        // An end at 9:00 before a start at 10:00 shows the invalid-interval warning, and Save then
        // keeps the editor open.
        pickTime(editor, R.id.tv_end_period, "fragment_end", 9, 0, false);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_time_interval_is_not_valid).getVisibility());
        shadowOf(editor).clickMenuItem(R.id.menu_item_save_filter);
        assertFalse(editor.isFinishing());
        pickTime(editor, R.id.tv_end_period, "fragment_end", 14, 5, false);
        // The label shows minutes only. The stored end becomes 14:05:59, the last second of that
        // minute, and the start 10:00:00.
        assertEquals("2024:05:01 14:05", ((TextView) editor.findViewById(R.id.tv_end_period)).getText().toString());

        // While the map picker is open only its own save item shows; Back closes it and brings Save back.
        editor.findViewById(R.id.chb_location_activate).performClick();
        editor.findViewById(R.id.view_map).performClick();
        idle();
        // The menu is rebuilt through menu(), so visibility is checked as onPrepareOptionsMenu
        // sets it.
        assertFalse(menu(editor).findItem(R.id.menu_item_save_filter).isVisible());
        editor.onBackPressed();
        idle();
        assertTrue(menu(editor).findItem(R.id.menu_item_save_filter).isVisible());
        editor.findViewById(R.id.view_map).performClick();
        idle();
        // Saving the selected map closes map_fragment and fills the area label.
        shadowOf(editor).clickMenuItem(R.id.menu_item_save_selected_map);
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("map_fragment"));
        assertTrue(((TextView) editor.findViewById(R.id.tv_square)).getText().length() > 0);

        shadowOf(editor).clickMenuItem(R.id.menu_item_save_filter);
        Dialog ask = dialog(editor.getSupportFragmentManager(), "dialog_verification");
        // Until the overwrite is confirmed, Other keeps its old content, which has no period.
        assertFalse(FilterValidator.hasTimePeriod(FilterLoader.loadFilter(other)));
        ask.findViewById(R.id.button_positive).performClick();
        assertTrue(editor.isFinishing());
        // A confirmed rename writes Other and deletes Old, then the editor finishes.
        assertFalse(old.exists());
        Filter saved = FilterLoader.loadFilter(other);
        assertEquals(local(10, 0, 0), saved.getTimeStartPeriod().longValue());
        assertEquals(local(14, 5, 59), saved.getTimeEndPeriod().longValue());
        assertTrue(saved.getTopLat() > saved.getBottomLat() && saved.getRightLong() > saved.getLeftLong());
    }

    @Test
    public void aFailedOverwriteKeepsTheOldFilterAndTheEditor() {
        File old = save("Old", null, null, 0, 0);
        // A folder named Other.gdom makes writing the filter fail.
        assertTrue(new File(StorageDirs.getFiltersDir(), "Other.gdom").mkdir());
        FilterViewerActivity editor = Robolectric.buildActivity(FilterViewerActivity.class, new Intent(app,
                FilterViewerActivity.class).putExtra("key_filter_file", old.getAbsolutePath())).setup().get();
        idle();
        ((EditText) editor.findViewById(R.id.ed_filter_name)).setText("Other");
        shadowOf(editor).clickMenuItem(R.id.menu_item_save_filter);
        dialog(editor.getSupportFragmentManager(), "dialog_verification").findViewById(R.id.button_positive).performClick();
        // After the failed write the editor stays open and Old is kept.
        assertFalse(editor.isFinishing());
        assertTrue(old.exists());
    }

    @Test
    public void matchTakesBothBoundsInclusiveAndTheUserPlaceBeforeTheSensorPlace() throws Exception {
        File dir = StorageDirs.getPhotosDir();
        // Noon takes 12:00 to 13:00 at latitude 55..56.
        Filter noon = FilterLoader.loadFilter(save("Noon", local(12, 0, 0), local(13, 0, 0), 55.0, 56.0));
        // Photo a at exactly 12:00:00 matches, so the start is inclusive. Photo b at 13:00:01, one
        // second past the end, does not.
        assertTrue(noon.match(GeoPhotoManager.readFromFile(photo(dir, "a.jpg", "2024:05:01 12:00:00", 55.5, 0).getPath())));
        assertFalse(noon.match(GeoPhotoManager.readFromFile(photo(dir, "b.jpg", "2024:05:01 13:00:01", 55.5, 0).getPath())));
        // Photo c has its sensor place inside the area and its user place at 57, outside, and
        // fails. Photo d is the reverse and matches, so the user place is used when present.
        assertFalse(noon.match(GeoPhotoManager.readFromFile(photo(dir, "c.jpg", "2024:05:01 12:30:00", 55.5, 57.0).getPath())));
        assertTrue(noon.match(GeoPhotoManager.readFromFile(photo(dir, "d.jpg", "2024:05:01 12:30:00", 57.0, 55.5).getPath())));
        // Photo e's date cannot be parsed, which gives no match rather than an error.
        assertFalse(noon.match(GeoPhotoManager.readFromFile(photo(dir, "e.jpg", "not a date", 55.5, 0).getPath())));
    }

    @Test
    public void projectFilterPickerLinksAFilterAndItsFirstRowUnlinksIt() throws Exception {
        save("Alpha", null, null, 0, 0);
        // notes.txt is not a .gdom file and stays out of the picker, which lists 2 rows: row 0
        // unlinks and row 1 is Alpha.
        new File(StorageDirs.getFiltersDir(), "notes.txt").createNewFile();
        ProjectFiles.createProject("Trip");
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 2)).setup().get();
        View projects = activity.getSupportFragmentManager().findFragmentByTag("ProjectsGalleryFragment").getView();
        // Pick 1 links Alpha first, then pick 0 removes the link, so each round the link count
        // equals pick.
        for (int pick = 1; pick >= 0; pick--) {
            ((ListView) projects.findViewById(R.id.list_gallery)).setItemChecked(0, true);
            // Project Trip is checked before the add-filter button, which acts on the checked
            // project.
            projects.findViewById(R.id.menu_button_add_filter).performClick();
            ListView filters = list(dialog(activity.getSupportFragmentManager(), "filter_list"));
            assertEquals(2, filters.getCount());
            filters.performItemClick(null, pick, pick);
            idle();
            Cursor link = ProjectDb.getInstance(app).queryFiltersOfProject("Trip");
            assertEquals(pick, link.getCount());
            assertTrue(pick == 0 || link.moveToFirst() && link.getString(0).equals("Alpha.gdom"));
        }
    }

    @Test
    public void galleryMakesANewProjectOfTheFilteredPhotosAndLinksTheFilter() throws Exception {
        // AsyncTasks run at once, so the photos are copied before the assertions.
        runTasksAtOnce();
        photo(StorageDirs.getPhotosDir(), "in.jpg", "2024:05:01 12:30:00", 55.5, 0);
        // in.jpg at 55.5 lies in North's 55..56; out.jpg at 57 does not.
        photo(StorageDirs.getPhotosDir(), "out.jpg", "2024:05:01 12:30:00", 57.0, 0);
        save("North", null, null, 55.0, 56.0);
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 1)).setup().get();
        idle();
        // The storage tab's dialogs live in its child fragment manager.
        FragmentManager pages = activity.getSupportFragmentManager().findFragmentByTag("StorageFragment").getChildFragmentManager();
        shadowOf(activity).clickMenuItem(R.id.menu_item_filter);
        // Row 1 selects North, the one filter saved.
        list(dialog(pages, "filter_list")).performItemClick(null, 1, 1);
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_item_project_new);
        Dialog create = dialog(pages, "create_project_dialog");
        ((EditText) create.findViewById(R.id.edit_text)).setText("North trip");
        create.findViewById(R.id.button_positive).performClick();
        idle();
        // Only the filtered photo is copied into the new project, which is then linked to
        // North.gdom.
        String[] copied = StorageDirs.getPhotosDirIn(new File(StorageDirs.getProjectsDir(), "North trip")).list();
        assertEquals("[in.jpg]", java.util.Arrays.toString(copied));
        Cursor link = ProjectDb.getInstance(app).queryFiltersOfProject("North trip");
        assertTrue(link.moveToFirst());
        assertEquals("North.gdom", link.getString(0));
    }

    @Test
    @Config(shadows = CameraActivityTest.PictureCamera.class)
    public void cameraInAutoFilteringModeWritesAShotIntoTheProjectsWhoseFilterTakesIt() throws Exception {
        // Reuses the camera test's setup, with its PictureCamera shadow from Config.
        new CameraActivityTest().setUp();
        File[] projects = new File[3];
        // The areas are P0 59..60, P1 59.5..60.5 and P2 50..51; the fix at 59.93, 30.31 lies in P0
        // and P1 only.
        double[] south = {59.0, 59.5, 50.0};
        for (int i = 0; i < 3; i++) {
            save("P" + i, null, null, south[i], south[i] + 1);
            ProjectDb.getInstance(app).addFilter("P" + i, "P" + i + ".gdom");
            projects[i] = StorageDirs.getPhotosDirIn(ProjectFiles.createProject("P" + i));
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_filtering", true).commit();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // surfaceCreated opens the camera on openThread, which is joined for up to 10 seconds
        // before the shot.
        camera.surfaceCreated(null);
        Field open = CameraActivity.class.getDeclaredField("openThread");
        open.setAccessible(true);
        ((Thread) open.get(camera)).join(10000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(59.93);
        location.setLongitude(30.31);
        location.setTime(System.currentTimeMillis());
        // The GPS fix is fed to the location manager, and the looper runs so the camera receives
        // it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
        camera.findViewById(R.id.btn_capture).performClick();
        // Waits up to 200 rounds of 25 ms, 5 seconds in all, for P1's copy, idling so main-thread
        // work runs. The extra 100 ms covers the remaining writes.
        for (int i = 0; i < 200 && projects[1].list().length == 0; i++) {
            Thread.sleep(25);
            idle();
        }
        Thread.sleep(100);
        // The shot lands in P0 and P1 under the same name, and in neither P2 nor the general
        // photos folder.
        assertEquals(1, projects[0].list().length);
        assertEquals(projects[0].list()[0], projects[1].list()[0]);
        assertEquals(0, projects[2].list().length);
        assertEquals(0, StorageDirs.getPhotosDir().list().length);
    }
}
