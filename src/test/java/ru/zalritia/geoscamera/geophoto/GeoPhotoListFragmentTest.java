/*
 * Robolectric tests of the photo page in the storage tab of the main activity, run against three
 * JPEGs carrying geodata. setUp makes background tasks run at once, writes the photos with
 * distinct modified times into the default photos folder, opens the activity on the storage tab
 * and finds the photo page among the storage fragment's children. The tests then drive the page's
 * popups, selection action mode and bottom bar, and check the stored preferences, the files on
 * disk and the intents and dialogs that are started. The static helpers makePhoto, runTasksAtOnce
 * and idle have package access.
 */
package ru.zalritia.geoscamera.geophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.preferences.ProjectPreferences;
import ru.zalritia.geoscamera.report.ReportActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The photos page of the storage tab, opened from the drawer's storage row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeoPhotoListFragmentTest {

    /** A small JPEG with the sensor data written into it by the native writer. */
    static File makePhoto(File dir, String name, double lat, double lon, float azimuth, long modified)
            throws Exception {
        // The pixels only need to form a valid image; a solid 64 by 48 fill is enough.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // The JPEG is written first, and the geodata is then added to the existing file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        GeoSpatialData data = new GeoSpatialData();
        data.setLatitude(lat);
        data.setLongitude(lon);
        data.setAzimuth(azimuth);
        data.setHorizontalViewAngle(60);
        data.setVerticalViewAngle(45);
        GeoPhoto photo = new GeoPhoto();
        // A single reading at the given position and azimuth, with fixed view angles of 60 and 45.
        photo.pushSensorData(data);
        photo.setDateTime("2024:05:01 12:00:00");
        GeoPhotoManager.writeToFile(photo, file.getAbsolutePath());
        // Set after the metadata is written, because writing the file would otherwise replace the
        // chosen time.
        file.setLastModified(modified);
        return file;
    }

    /**
     * AsyncTasks run at once, their results delivered when the main looper idles; the photo cache
     * is process-wide, so it starts empty for each test.
     */
    static void runTasksAtOnce() {
        GeoPhotoCache.resetInstance(GeoPhotoCache.DEFAULT_CACHE_SIZE);
        // Each command runs on the calling thread before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    static void idle() {
        // Runs every task already queued on the main looper, including task results posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GeosActivity activity;
    private GeoPhotoListFragment gallery;
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        runTasksAtOnce();
        File dir = StorageDirs.getPhotosDir();
        // Modified times a 3000000, b 1000000, c 2000000 differ from the name order, so sorting by
        // time, newest first, gives a, c, b.
        a = makePhoto(dir, "a.jpg", 55.75, 37.61, 10, 3000000L);
        b = makePhoto(dir, "b.jpg", 55.76, 37.62, 20, 1000000L);
        c = makePhoto(dir, "c.jpg", 55.77, 37.63, 30, 2000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeosActivity.class);
        // Tab 1 is the storage tab.
        intent.putExtra("open_tab", 1);
        activity = Robolectric.buildActivity(GeosActivity.class, intent).setup().get();
        idle();
        // The storage tab holds its pages in a child fragment manager, so the photo page is looked
        // up there.
        Fragment storage = activity.getSupportFragmentManager().findFragmentByTag("StorageFragment");
        for (Fragment page : storage.getChildFragmentManager().getFragments())
            if (page instanceof GeoPhotoListFragment)
                gallery = (GeoPhotoListFragment) page;
        assertNotNull(gallery);
    }

    private void pickFromPopup(int menuId, int itemId) {
        // The toolbar item opens a popup, and the chosen entry is then delivered straight to the
        // popup's click listener.
        shadowOf(activity).clickMenuItem(menuId);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void showsPhotosInGridThenSortsByTimeAndSwitchesToList() {
        assertEquals(View.VISIBLE, gallery.gridView.getVisibility());
        assertEquals(3, gallery.gridView.getCount());

        pickFromPopup(R.id.menu_item_sort, R.id.menu_item_sort_by_time_desc);
        // Newest first by time is stored as sort type 3.
        assertEquals(3, ProjectPreferences.getPreferences().getInt("sort_geophoto_type", 0));
        assertEquals(a, gallery.adapter.getFile(0));
        assertEquals(c, gallery.adapter.getFile(1));
        assertEquals(b, gallery.adapter.getFile(2));

        pickFromPopup(R.id.menu_item_view, R.id.menu_item_view_list);
        assertEquals(View.VISIBLE, gallery.listView.getVisibility());
        assertEquals(View.GONE, gallery.gridView.getVisibility());
        // The list view is stored as view type 0.
        assertEquals(0, ProjectPreferences.getPreferences().getInt("view_geophoto_type", 1));
    }

    @Test
    public void selectsIntervalAndAllThenDeletesTheSelection() {
        gallery.gridView.setItemChecked(0, true);
        gallery.gridView.setItemChecked(2, true);
        assertNotNull(gallery.actionMode);
        // The title counts checked photos over all photos.
        assertEquals("2/3", gallery.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, gallery.bottomMenu.getVisibility());
        assertTrue(gallery.actionMode.getMenu().findItem(R.id.menu_item_select_interval_photos).isVisible());

        // Interval selection checks every photo between the first and the last checked one, so
        // checking 0 and 2 adds 1, giving 3 selected.
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_select_interval_photos, 0);
        assertTrue(gallery.gridView.isItemChecked(1));
        assertEquals(3, gallery.selectedFiles.size());

        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_select_all_photos, 0);
        assertEquals(3, gallery.gridView.getCheckedItemCount());
        // The second press clears the selection, which also ends the action mode.
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_select_all_photos, 0);
        assertEquals(0, gallery.selectedFiles.size());
        assertEquals(null, gallery.actionMode);

        gallery.gridView.setItemChecked(1, true);
        // Only b is checked, so only b is deleted; the idle lets the page refresh after the
        // deletion.
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_geosphoto, 0);
        idle();
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        assertEquals(2, gallery.gridView.getCount());
        assertEquals(null, gallery.actionMode);
        assertEquals(View.GONE, gallery.bottomMenu.getVisibility());
    }

    @Test
    public void bottomBarSharesReportsAndMapsTheSelection() {
        gallery.gridView.setItemChecked(0, true);
        gallery.gridView.setItemChecked(1, true);
        // Selections are saved only in projects, not in the default storage.
        assertEquals(View.GONE, gallery.bottomMenu.findViewById(R.id.menu_button_selection_create).getVisibility());

        gallery.bottomMenu.findViewById(R.id.menu_button_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The streams follow selection order: a at position 0, then b.
        assertEquals(Uri.fromFile(a), streams.get(0));
        assertEquals(Uri.fromFile(b), streams.get(1));

        gallery.bottomMenu.findViewById(R.id.menu_button_geophotos_map).performClick();
        idle();
        GeoPhotosMapDialog mapDialog = (GeoPhotosMapDialog) gallery.getFragmentManager()
                .findFragmentByTag("GeoPhotosBunchViewerDialog");
        // Triggers the map setup that otherwise waits for a layout pass.
        mapDialog.onGlobalLayout();
        idle();
        assertEquals(2, mapDialog.points.size());
        double centre = mapDialog.map.getCameraPosition().target.latitude;
        // The selected photos a and b lie at 55.75 and 55.76, so the camera centres between them.
        assertTrue(centre > 55.75 && centre < 55.76);
        mapDialog.dismiss();
        idle();

        gallery.bottomMenu.findViewById(R.id.menu_button_send_email).performClick();
        idle();
        // Emailing first shows a fragment tagged list_connection.
        assertNotNull(gallery.getFragmentManager().findFragmentByTag("list_connection"));

        gallery.bottomMenu.findViewById(R.id.menu_button_report_create).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getStringArrayExtra("array_of_geosphotos_paths").length);
        // The report is told which activity to return to.
        assertEquals(GeosActivity.class.getName(), report.getStringExtra("parent_activity_class"));
    }

    @Test
    public void tappingAPhotoOpensTheViewerAtIt() {
        gallery.gridView.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeosPhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole path array plus the tapped index, so it can open at b and move
        // among its neighbours.
        assertEquals(1, viewer.getIntExtra("geosphoto_position_in_array", -1));
        assertEquals(b.getAbsolutePath(), viewer.getStringArrayExtra("array_of_geosphotos_paths")[1]);
        // Outside a project, the default storage folder is passed as the project path.
        assertEquals(StorageDirs.getStorageDir().getAbsolutePath(), viewer.getStringExtra("path_to_project"));
    }
}
