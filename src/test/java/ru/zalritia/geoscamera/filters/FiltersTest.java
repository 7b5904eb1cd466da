package ru.zalritia.geoscamera.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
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

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoManager;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The filters tab, the filter editor and the matching rules, read back from the .gdom files and the database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FiltersTest.RealTabHost.class, FiltersTest.RealTabSpec.class})
public class FiltersTest {
    /** Robolectric's own TabHost finds its tabs only in an activity's layout; the time dialog keeps them in its own. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The database instance is process-wide; each test has a new application and data folder. */
    @Before
    public void setUp() throws Exception {
        newDatabase();
    }

    public static void newDatabase() throws Exception {
        java.lang.reflect.Field instance = ProjectDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The options menu as the action bar builds it. */
    public static Menu menu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    static File save(String name, Long start, Long end, double south, double north) {
        Filter filter = new Filter();
        filter.setName(name);
        filter.setTimeStartPeriod(start);
        filter.setTimeEndPeriod(end);
        if (south < north) {
            filter.setBottomLat(south);
            filter.setTopLat(north);
            filter.setLeftLong(30.0);
            filter.setRightLong(40.0);
            filter.setCenter();
        }
        return FilterLoader.saveFilter(new File(StorageDirs.getFiltersDir(), name + ".gdom"), filter);
    }

    /** A JPEG with the geo data written into it by the native writer; user data only when userLat is not 0. */
    public static File photo(File dir, String name, String date, double lat, double userLat) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        GeoPhoto photo = new GeoPhoto();
        GeoSpatialData sensor = new GeoSpatialData();
        sensor.setLatitude(lat);
        sensor.setLongitude(35.0);
        photo.pushSensorData(sensor);
        if (userLat != 0) {
            GeoSpatialData user = new GeoSpatialData();
            user.setLatitude(userLat);
            user.setLongitude(35.0);
            photo.pushUserData(user);
        }
        photo.setDateTime(date);
        GeoPhotoManager.writeToFile(photo, file.getAbsolutePath());
        return file;
    }

    static long local(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FilterViewerActivity openEditor(File file) {
        FilterViewerActivity editor = Robolectric.buildActivity(FilterViewerActivity.class,
                new Intent(app, FilterViewerActivity.class).putExtra("key_filter_file", file.getAbsolutePath())).setup().get();
        idle();
        return editor;
    }

    /** Opens the time dialog of one button, sets the pickers (or the no-bound box) and presses its button. */
    private void pickTime(FilterViewerActivity editor, int button, String tag, int hour, int minute, boolean open) {
        editor.findViewById(button).performClick();
        idle();
        FilterTimeDialogFragment dialog = (FilterTimeDialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.datePicker.updateDate(2024, Calendar.MAY, 1);
        dialog.timePicker.setCurrentHour(hour);
        dialog.timePicker.setCurrentMinute(minute);
        ((CheckBox) dialog.getDialog().findViewById(R.id.chb_infinity)).setChecked(open);
        dialog.getDialog().findViewById(R.id.btn_save).performClick();
        idle();
    }

    @Test
    public void filtersTabListsOpensCreatesAndDeletesWithTheProjectLinks() {
        save("Alpha", null, null, 0, 0);
        File beta = save("Beta", 1L, null, 0, 0);
        ProjectDb.getInstance(app).addFilter("Trip", "Beta.gdom");
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 3)).setup().get();
        FiltersGalleryFragment tab = (FiltersGalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FiltersGalleryFragment");
        ListView list = tab.listView;
        assertEquals(2, list.getCount());
        int betaRow = tab.adapter.getFile(0).equals(beta) ? 0 : 1;
        android.view.View row = list.getAdapter().getView(betaRow, null, list);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.txt_filter_name)).getText().toString());

        list.performItemClick(row, betaRow, betaRow);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(beta.getAbsolutePath(), open.getStringExtra("key_filter_file"));
        shadowOf(activity).clickMenuItem(R.id.menu_item_create_filter);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterViewerActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getStringExtra("key_filter_file"));

        list.setItemChecked(betaRow, true);
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_filter, 0);
        assertFalse(beta.exists());
        assertEquals(1, list.getCount());
        assertEquals(0, ProjectDb.getInstance(app).queryFiltersOfProject("Trip").getCount());
    }

    @Test
    public void editorSetsPeriodAndMapAreaThenSavesUnderTheNewNameOnly() {
        File old = save("Old", null, null, 0, 0);
        FilterViewerActivity editor = openEditor(old);
        ((EditText) editor.findViewById(R.id.ed_filter_name)).setText("May");
        editor.findViewById(R.id.chb_time_activate).performClick();
        pickTime(editor, R.id.tv_start_period, "fragment_start", 10, 0, false);
        pickTime(editor, R.id.tv_end_period, "fragment_end", 14, 5, false);
        assertEquals("2024:05:01 14:05", ((TextView) editor.findViewById(R.id.tv_end_period)).getText().toString());

        editor.findViewById(R.id.chb_location_activate).performClick();
        editor.findViewById(R.id.view_map).performClick();
        idle();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("map_fragment"));
        shadowOf(editor).clickMenuItem(R.id.menu_item_save_selected_map);
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("map_fragment"));
        assertTrue(((TextView) editor.findViewById(R.id.tv_square)).getText().length() > 0);

        shadowOf(editor).clickMenuItem(R.id.menu_item_save_filter);
        assertTrue(editor.isFinishing());
        assertFalse(old.exists());
        Filter saved = FilterLoader.loadFilter(new File(StorageDirs.getFiltersDir(), "May.gdom"));
        assertEquals("May", saved.getName());
        assertEquals(local(2024, Calendar.MAY, 1, 10, 0, 0), saved.getTimeStartPeriod().longValue());
        assertEquals(local(2024, Calendar.MAY, 1, 14, 5, 59), saved.getTimeEndPeriod().longValue());
        assertTrue(FilterValidator.hasRegion(saved));
        assertTrue(saved.getTopLat() > saved.getBottomLat() && saved.getRightLong() > saved.getLeftLong());
    }

    @Test
    public void editorBlocksAnInvertedPeriodAndAsksBeforeOverwriting() {
        File old = save("Old", local(2024, Calendar.MAY, 2, 0, 0, 0), null, 0, 0);
        File other = save("Other", null, null, 0, 0);
        FilterViewerActivity editor = openEditor(old);
        ((EditText) editor.findViewById(R.id.ed_filter_name)).setText("Other");
        // While the map picker is open only its own save item shows; Back brings Save back.
        editor.findViewById(R.id.view_map).performClick();
        idle();
        assertFalse(menu(editor).findItem(R.id.menu_item_save_filter).isVisible());
        editor.onBackPressed();
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("map_fragment"));
        assertTrue(menu(editor).findItem(R.id.menu_item_save_filter).isVisible());
        assertFalse(menu(editor).findItem(R.id.menu_item_save_selected_map).isVisible());

        pickTime(editor, R.id.tv_end_period, "fragment_end", 9, 0, false);
        assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.tv_time_interval_is_not_valid).getVisibility());
        shadowOf(editor).clickMenuItem(R.id.menu_item_save_filter);
        assertFalse(editor.isFinishing());

        pickTime(editor, R.id.tv_end_period, "fragment_end", 0, 0, true);
        shadowOf(editor).clickMenuItem(R.id.menu_item_save_filter);
        idle();
        android.support.v4.app.DialogFragment ask = (android.support.v4.app.DialogFragment)
                editor.getSupportFragmentManager().findFragmentByTag("dialog_verification");
        assertNull(FilterLoader.loadFilter(other).getTimeStartPeriod());
        ask.getDialog().findViewById(R.id.button_positive).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(old.exists());
        assertEquals(local(2024, Calendar.MAY, 2, 0, 0, 0), FilterLoader.loadFilter(other).getTimeStartPeriod().longValue());
    }

    @Test
    public void matchTakesBoundsInclusiveAndUserPlaceBeforeSensorPlace() throws Exception {
        File dir = StorageDirs.getPhotosDir();
        Filter filter = FilterLoader.loadFilter(save("Noon", local(2024, Calendar.MAY, 1, 12, 0, 0),
                local(2024, Calendar.MAY, 1, 13, 0, 0), 55.0, 56.0));
        assertTrue(filter.match(GeoPhotoManager.readFromFile(photo(dir, "a.jpg", "2024:05:01 13:00:00", 55.5, 0).getPath())));
        assertFalse(filter.match(GeoPhotoManager.readFromFile(photo(dir, "b.jpg", "2024:05:01 13:00:01", 55.5, 0).getPath())));
        assertFalse(filter.match(GeoPhotoManager.readFromFile(photo(dir, "c.jpg", "2024:05:01 12:30:00", 55.5, 57.0).getPath())));
        assertTrue(filter.match(GeoPhotoManager.readFromFile(photo(dir, "d.jpg", "2024:05:01 12:30:00", 57.0, 55.5).getPath())));
        assertFalse(filter.match(GeoPhotoManager.readFromFile(photo(dir, "e.jpg", "not a date", 55.5, 0).getPath())));
        assertTrue(FilterLoader.loadFilter(save("Anywhere", null, null, 0, 0))
                .match(GeoPhotoManager.readFromFile(photo(dir, "f.jpg", "", 0.5, 0).getPath())));
    }

    @Test
    public void projectFilterPickerLinksAFilterAndTheHeaderRowUnlinksIt() throws Exception {
        save("Alpha", null, null, 0, 0);
        new File(StorageDirs.getFiltersDir(), "notes.txt").createNewFile();
        ProjectFiles.createProject("Trip");
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 2)).setup().get();
        android.support.v4.app.Fragment projects = activity.getSupportFragmentManager().findFragmentByTag("ProjectsGalleryFragment");
        for (int pick = 1; pick >= 0; pick--) {
            ((ListView) projects.getView().findViewById(R.id.list_gallery)).setItemChecked(0, true);
            projects.getView().findViewById(R.id.menu_button_add_filter).performClick();
            idle();
            FilterSelectDialog dialog = (FilterSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("filter_list");
            ListView filters = (ListView) ((android.view.ViewGroup) dialog.getDialog().findViewById(R.id.custom)).getChildAt(0);
            assertEquals(2, filters.getCount());
            filters.performItemClick(null, pick, pick);
            idle();
            android.database.Cursor link = ProjectDb.getInstance(app).queryFiltersOfProject("Trip");
            assertEquals(pick, link.getCount());
            if (pick == 1) {
                link.moveToFirst();
                assertEquals("Alpha.gdom", link.getString(0));
            }
        }
    }

    @Test
    public void galleryMakesANewProjectOfTheFilteredPhotosAndLinksTheFilter() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        photo(StorageDirs.getPhotosDir(), "in.jpg", "2024:05:01 12:30:00", 55.5, 0);
        photo(StorageDirs.getPhotosDir(), "out.jpg", "2024:05:01 12:30:00", 57.0, 0);
        save("North", null, null, 55.0, 56.0);
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 1)).setup().get();
        idle();
        android.support.v4.app.FragmentManager pages = activity.getSupportFragmentManager()
                .findFragmentByTag("StorageFragment").getChildFragmentManager();
        shadowOf(activity).clickMenuItem(R.id.menu_item_filter);
        idle();
        FilterSelectDialog filters = (FilterSelectDialog) pages.findFragmentByTag("filter_list");
        ((ListView) ((android.view.ViewGroup) filters.getDialog().findViewById(R.id.custom)).getChildAt(0))
                .performItemClick(null, 1, 1);
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_item_project_new);
        idle();
        android.app.Dialog create = ((android.support.v4.app.DialogFragment) pages.findFragmentByTag("create_project_dialog")).getDialog();
        ((EditText) create.findViewById(R.id.edit_text)).setText("North trip");
        create.findViewById(R.id.button_positive).performClick();
        idle();
        File project = new File(StorageDirs.getProjectsDir(), "North trip");
        String[] copied = StorageDirs.getPhotosDirIn(project).list();
        assertEquals(1, copied.length);
        assertEquals("in.jpg", copied[0]);
        android.database.Cursor link = ProjectDb.getInstance(app).queryFiltersOfProject("North trip");
        assertTrue(link.moveToFirst());
        assertEquals("North.gdom", link.getString(0));
    }
}
