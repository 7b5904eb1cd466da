/*
 * Drives the selection feature end to end under Robolectric. Photos are written as real JPEGs with
 * position and time tags, and selection files are saved straight through SelectionFileStorage.
 * ProjectActivity, SelectionCreationService and SelectionActivity are then run against that
 * project folder. setUp makes AsyncTask bodies run on the calling thread, but their results still
 * arrive through the main looper, so tests idle it before asserting. The project field is set in
 * setUp and shared by the photo and selection helpers. Results are read back from disk, started
 * intents, the posted notification and the list adapters.
 */
package ru.zalritia.geoscamera.selections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.geophoto.GeoPhotoListFragment;
import ru.zalritia.geoscamera.geophoto.GeoPhotoManager;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.geophoto.GeosPhotoViewerActivity;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.project.ProjectsGalleryFragmentTest;
import ru.zalritia.geoscamera.report.ReportActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

/** Selections: saved from a project's photos, listed on the project screen, shown in SelectionActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProjectsGalleryFragmentTest.UpRecorder.class)
public class SelectionsTest {

    /**
     * Project folder named Bridge under the projects directory, set in setUp; each test writes its
     * photos and selection files into this folder's subfolders.
     */
    private File project;

    /** A small JPEG with sensor data and a date written in by the native writer. */
    private File photo(String name, double lat, double lon, String date) throws Exception {
        // The photo goes into the project's photos folder, where the selection screens later
        // resolve bare photo names.
        File file = new File(StorageDirs.getPhotosDirIn(project), name);
        // The JPEG is written plainly first and then rewritten in place by
        // GeoPhotoManager.writeToFile, so the file must exist before the tags are added.
        FileOutputStream out = new FileOutputStream(file);
        // 64 by 48 pixels at quality 90 keeps the file small.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        GeoSpatialData data = new GeoSpatialData();
        data.setLatitude(lat);
        data.setLongitude(lon);
        GeoPhoto photo = new GeoPhoto();
        // The position is carried as a sensor record pushed onto the photo, not set on the photo
        // directly.
        photo.pushSensorData(data);
        // A null date leaves the photo with no date tag, which the failure case relies on.
        if (date != null) photo.setDateTime(date);
        GeoPhotoManager.writeToFile(photo, file.getAbsolutePath());
        return file;
    }

    /**
     * Saves a .glst file named after the selection and returns the file that SelectionFileStorage
     * gives back; photo names are bare file names inside the photos folder, not paths.
     */
    private File selection(String name, String desc, String... photos) {
        Selection selection = new Selection();
        selection.setSelectionName(name);
        selection.setSelectionDesc(desc);
        selection.setPhotosNames(photos);
        return SelectionFileStorage.saveSelection(
                new File(StorageDirs.getSelectionsDirIn(project), name + ".glst"), selection);
    }

    /**
     * Runs every message queued on the paused main looper, where AsyncTask results and fragment
     * transactions land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the notification the creation service posts under id 12898; both the success and
     * failure cases look it up by that id.
     */
    private static Notification notification() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12898);
    }

    /**
     * Finds a pager page by class among the activity's fragments and returns null if the pager has
     * not created that page yet.
     */
    private static <T extends Fragment> T page(ProjectActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Idles first so the pending DialogFragment transaction is committed; otherwise
     * findFragmentByTag returns null and the getDialog call fails.
     */
    private static Dialog dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Before
    public void setUp() {
        // AsyncTasks run at once; their results come when the main looper idles.
        GeoPhotoCache.resetInstance(GeoPhotoCache.DEFAULT_CACHE_SIZE);
        // Running each command inline makes doInBackground finish inside execute(), while
        // onPostExecute is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override public void execute(Runnable command) { command.run(); }
        });
        // The result of mkdir is ignored, so a folder that already exists is simply reused.
        project = new File(StorageDirs.getProjectsDir(), "Bridge");
        project.mkdir();
    }

    @Test
    public void checkedPhotosAreSavedAsASelectionThatTheListShows() throws Exception {
        File a = photo("a.jpg", 55.75, 37.61, "2024:05:01 12:00:00");
        File b = photo("b.jpg", 55.77, 37.63, "2024:05:02 12:00:00");
        // c.jpg lies far from the other two and appears only in the older selection, so it must
        // not affect the new selection's bounds.
        photo("c.jpg", 50.0, 30.0, "2024:05:03 12:00:00");
        // Deck gets an old modification time, and the newer Piers file is later expected as row 0.
        selection("Deck", "", "c.jpg").setLastModified(1000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class);
        // The project is passed by absolute path under path_to_project, the same key the creation
        // service reads.
        intent.putExtra("path_to_project", project.getAbsolutePath());
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        idle();
        // Items of the photo grid are compared with equals against the File objects just written,
        // so exactly a and b are checked.
        GridView grid = (GridView) page(activity, GeoPhotoListFragment.class).getView().findViewById(R.id.grid_geophoto);
        for (int i = 0; i < grid.getCount(); i++)
            if (grid.getItemAtPosition(i).equals(a) || grid.getItemAtPosition(i).equals(b)) grid.setItemChecked(i, true);
        activity.findViewById(R.id.menu_button_selection_create).performClick();
        Dialog dialog = dialog(activity, "selection_dialog");
        // The name field starts with a proposed default, which is replaced below.
        assertEquals("Selection 1", ((EditText) dialog.findViewById(R.id.ed_selection_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.ed_selection_name)).setText("Piers");
        ((EditText) dialog.findViewById(R.id.ed_selection_desc)).setText("north side");
        dialog.findViewById(R.id.button_positive).performClick();
        // Confirming the dialog only starts the service; nothing is written until onHandleIntent
        // runs below.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(SelectionCreationService.class.getName(), started.getComponent().getClassName());

        // The selections page is made and resumed once the pager is next to it.
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        SelectionListFragment list = page(activity, SelectionListFragment.class);
        // Before the service runs, the list holds only Deck.
        assertEquals(1, list.adapter.getCount());
        // onHandleIntent is called directly on the test thread with the very intent the activity
        // started, so the service sees the same extras.
        Robolectric.buildService(SelectionCreationService.class, started).create().get().onHandleIntent(started);
        // Idling lets the list act on what the service sent before its rows are counted.
        idle();

        // The file name comes from the typed name plus .glst, not from the proposed default.
        Selection saved = SelectionFileStorage.loadSelection(new File(StorageDirs.getSelectionsDirIn(project), "Piers.glst"));
        assertEquals("Piers", saved.getSelectionName());
        assertEquals("north side", saved.getSelectionDesc());
        assertEquals(2, saved.getPhotosNames().length);
        // Bounds are the minimum and maximum over the two photos: latitudes 55.75 and 55.77,
        // longitudes 37.61 and 37.63.
        assertEquals("55.75 55.77 37.61 37.63", saved.getBottomLat() + " " + saved.getTopLat() + " "
                + saved.getLeftLong() + " " + saved.getRightLong());
        // The two photo times are one day apart, so last minus first is 24 × 3600 × 1000 =
        // 86,400,000 ms.
        assertEquals(24 * 3600 * 1000L, saved.getTimeLast() - saved.getTimeFirst());
        assertEquals("Selection created", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Piers", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The list heard the broadcast: the new selection is its first row.
        assertEquals(2, list.adapter.getCount());
        // The row is built with no recycled view, just as the list would build it.
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("Piers", ((TextView) row.findViewById(R.id.tv_selection_name)).getText().toString());
        // The count column shows how many photo names the file holds, 2 here.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_photo_count)).getText().toString());

        // A click on row 0 opens SelectionActivity with the bare file name, not a full path, plus
        // the class of the screen to return to.
        list.listView.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Piers.glst", open.getStringExtra("key_selection_file_path"));
        assertEquals(ProjectActivity.class.getName(), open.getStringExtra("key_parent_activity_class"));
        // Checking a row starts the multi-choice action mode whose menu is used next.
        list.listView.setItemChecked(0, true);
        list.actionMode.getMenu().performIdentifierAction(R.id.menu_item_select_all_selections, 0);
        // Select all checks both Piers and Deck.
        assertEquals(2, list.listView.getCheckedItemCount());
        list.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_selection, 0);
        // Deleting removes the file of every checked row from disk and empties the adapter.
        assertEquals(0, StorageDirs.getSelectionsDirIn(project).list().length);
        assertEquals(0, list.adapter.getCount());
    }

    @Test
    public void photosWithoutDateOrPositionGiveTheFailureNotice() throws Exception {
        // A photo at 0, 0 with no date is the only input the service gets for this selection.
        File a = photo("a.jpg", 0, 0, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionCreationService.class);
        intent.putExtra("key_selection_name", "Empty");
        // Here the photos are passed as paths in a string array list, unlike the bare names stored
        // in selection files.
        intent.putStringArrayListExtra("key_selection_photos_array", new ArrayList<String>(Arrays.asList(a.getPath())));
        intent.putExtra("path_to_project", project.getAbsolutePath());
        // The service runs directly on the test thread, so its file and notification can be
        // checked without idling.
        Robolectric.buildService(SelectionCreationService.class, intent).create().get().onHandleIntent(intent);
        assertFalse(new File(StorageDirs.getSelectionsDirIn(project), "Empty.glst").exists());
        assertEquals("The selection could not be created", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void selectionScreenShowsOpensEditsAndRemovesPhotos() throws Exception {
        File a = photo("a.jpg", 55.75, 37.61, "2024:05:01 12:00:00");
        File b = photo("b.jpg", 55.77, 37.63, "2024:05:02 12:00:00");
        // gone.jpg has no file on disk.
        File file = selection("Piers", "north side", "a.jpg", "gone.jpg", "b.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class);
        intent.putExtra("path_to_project", project.getAbsolutePath());
        // The selection is named relative to the project's selections folder, not by a full path.
        intent.putExtra("key_selection_file_path", "Piers.glst");
        intent.putExtra("key_parent_activity_class", ProjectActivity.class.getName());
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
        idle();
        SelectionFragment fragment = (SelectionFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        assertEquals("Piers", activity.getActionBar().getTitle().toString());
        // A photo that is no longer on disk is dropped from the selection file.
        assertArrayEquals(new String[]{"a.jpg", "b.jpg"}, SelectionFileStorage.loadSelection(file).getPhotosNames());
        // The grid shows only the two photos that exist.
        assertEquals(2, fragment.gridView.getCount());

        // Position 1 is b.jpg, so the viewer starts at index 1 of the array of absolute paths.
        fragment.gridView.performItemClick(null, 1, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeosPhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[]{a.getAbsolutePath(), b.getAbsolutePath()},
                viewer.getStringArrayExtra("array_of_geosphotos_paths"));
        assertEquals(1, viewer.getIntExtra("geosphoto_position_in_array", -1));
        // The report screen is given the selection name, not its file.
        shadowOf(activity).clickMenuItem(R.id.menu_item_create_report);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Piers", report.getStringExtra("key_selection_name"));
        // The map item opens the bunch viewer as a dialog fragment, which needs an idle before it
        // is committed.
        shadowOf(activity).clickMenuItem(R.id.menu_item_geophotos_map);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GeoPhotosBunchViewerDialog"));

        // Clicking the description opens a dialog for editing it.
        activity.findViewById(R.id.description).performClick();
        Dialog dialog = dialog(activity, "selection_description_edit_dialog");
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("south side");
        dialog.findViewById(R.id.button_positive).performClick();
        // SaveSelectionTask writes on its own thread.
        for (int i = 0; i < 500 && !"south side".equals(SelectionFileStorage.loadSelection(file).getSelectionDesc()); i++)
            Thread.sleep(10);
        // The loop above polls every 10 ms for at most 500 tries, about five seconds, and then
        // this assertion reports a save that never arrived.
        assertEquals("south side", SelectionFileStorage.loadSelection(file).getSelectionDesc());

        // Checking a grid item starts the action mode used for removing photos.
        fragment.gridView.setItemChecked(0, true);
        // The drawer sets the action mode aside while it is open and brings it back when it closes.
        activity.drawerToggle.onDrawerOpened(activity.findViewById(R.id.left_drawer));
        assertNull(fragment.actionMode);
        activity.drawerToggle.onDrawerClosed(activity.findViewById(R.id.left_drawer));
        // After the drawer closes, the action mode is back, so its menu can be used.
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_photos, 0);
        idle();
        // Only a.jpg leaves the selection; its photo file stays on disk, as the count of two files
        // shows.
        assertArrayEquals(new String[]{"b.jpg"}, SelectionFileStorage.loadSelection(file).getPhotosNames());
        assertEquals(1, fragment.gridView.getCount());
        assertEquals(2, StorageDirs.getPhotosDirIn(project).list().length);

        // Up is sent through onOptionsItemSelected with the home id; UpRecorder from the gallery
        // tests records the intent it produces.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(ProjectActivity.class.getName(), ProjectsGalleryFragmentTest.UpRecorder.up.getComponent().getClassName());
        // The up intent asks ProjectActivity for tab index 2.
        assertEquals(2, ProjectsGalleryFragmentTest.UpRecorder.up.getIntExtra("key_tab_index", 0));
    }
}
