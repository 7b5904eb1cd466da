/*
 * Robolectric tests that open GeosPhotoViewerActivity with the intent the gallery sends: three
 * photo paths, position 1, the parent class and the project path. They then drive its pager,
 * comment dialog, edit mode, map-type popup and menu. The nested shadow replaces
 * Activity.navigateUpTo: it records the intent and finishes, so Up can be checked without a real
 * parent screen. The helpers from GeoPhotoListFragmentTest make the photos and idle the looper,
 * and the tests read package fields of the activity such as map and the rotate controls.
 */
package ru.zalritia.geoscamera.geophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.zalritia.geoscamera.geophoto.GeoPhotoListFragmentTest.idle;
import static ru.zalritia.geoscamera.geophoto.GeoPhotoListFragmentTest.makePhoto;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.preferences.MapPreferences;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The photo viewer, opened the way the gallery opens it: all paths and the tapped position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GeosPhotoViewerActivityTest.UpNavigation.class)
public class GeosPhotoViewerActivityTest {

    /** The system side of Up: the parent comes forward with the up intent and this screen ends. */
    @Implements(Activity.class)
    public static class UpNavigation extends ShadowActivity {
        /**
         * Static so the test can read it after the click. Nothing clears it between tests, so only
         * the test that presses Up reads it.
         */
        static Intent upIntent;

        /**
         * Applies to every Activity under this class's Config. Returning true reports the Up
         * navigation as handled.
         */
        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            upIntent = intent;
            finish();
            return true;
        }
    }

    private GeosPhotoViewerActivity viewer;
    /**
     * The three photos made in setUp. They are kept so tests can check their files for the written
     * comment, the saved user data and deletion.
     */
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        // Called before any photo or activity is made, so the tasks the viewer starts while it is
        // built follow the helper's setting.
        GeoPhotoListFragmentTest.runTasksAtOnce();
        File dir = StorageDirs.getPhotosDir();
        // The third number is the azimuth, as the 20-degree check for b shows. The photos sit 0.01
        // degree apart, so each page has its own map target.
        a = makePhoto(dir, "a.jpg", 55.75, 37.61, 10, 1000000L);
        b = makePhoto(dir, "b.jpg", 55.76, 37.62, 20, 2000000L);
        c = makePhoto(dir, "c.jpg", 55.77, 37.63, 30, 3000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeosPhotoViewerActivity.class);
        intent.putExtra("array_of_geosphotos_paths",
                new String[] { a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath() });
        // Position 1 opens b, the middle photo. The title is its file name and the subtitle is
        // position plus one over the count, "2/3".
        intent.putExtra("geosphoto_position_in_array", 1);
        // Up later navigates to the activity named here.
        intent.putExtra("parent_activity_class", GeosActivity.class.getCanonicalName());
        intent.putExtra("path_to_project", StorageDirs.getStorageDir().getAbsolutePath());
        viewer = Robolectric.buildActivity(GeosPhotoViewerActivity.class, intent).setup().get();
        // Lets posted work finish, so the tests see the action bar, the text fields and the map
        // for the first page.
        idle();
    }

    /**
     * Reads the text of a TextView in the viewer by its id.
     */
    private String text(int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhotoWithItsPlaceAndSwipesToTheNext() {
        assertEquals("b.jpg", viewer.getActionBar().getTitle());
        assertEquals("2/3", viewer.getActionBar().getSubtitle());
        // Latitude uses formatCoordinate and longitude uses formatCoordinateText, so each field is
        // matched to its own formatter.
        assertEquals(CoordinateFormatter.formatCoordinate(55.76), text(R.id.tv_latitude));
        assertEquals(CoordinateFormatter.formatCoordinateText(37.62), text(R.id.tv_longitude));
        assertEquals(CoordinateFormatter.formatDegrees(20f), text(R.id.tv_azimuth));
        // The map camera is centred on the photo being shown.
        assertEquals(55.76, viewer.map.getCameraPosition().target.latitude, 1e-6);

        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2);
        // After moving the pager to position 2, the title, the "3/3" subtitle and the map target
        // all follow the new page.
        idle();
        assertEquals("c.jpg", viewer.getActionBar().getTitle());
        assertEquals("3/3", viewer.getActionBar().getSubtitle());
        assertEquals(55.77, viewer.map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void editedCommentIsWrittenIntoThePhoto() {
        // Tapping the comment opens the edit dialog, which is found below by its tag.
        viewer.findViewById(R.id.tv_comment).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) viewer.getSupportFragmentManager()
                .findFragmentByTag("geophoto_edit_dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.edit_text)).setText("Мост через реку");
        dialog.getDialog().findViewById(R.id.button_positive).performClick();
        idle();
        assertEquals("Мост через реку", text(R.id.tv_comment));
        // The positive button both updates the shown comment and writes it into b's file, with the
        // Cyrillic text intact.
        assertEquals("Мост через реку", GeoPhotoManager.readFromFile(b.getAbsolutePath()).getComment());
    }

    @Test
    public void editedPositionAndAzimuthAreSavedAsUserData() {
        // Edit mode shows the user marker and the rotate controls.
        shadowOf(viewer).clickMenuItem(R.id.menu_item_edit_geos_data);
        idle();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.user_marker_view).getVisibility());
        assertEquals(View.VISIBLE, viewer.rotateMarkerControls.getVisibility());
        // b starts at 20 degrees, and the saved 25 means each press turns right by 1 degree: 20 +
        // 5 × 1 = 25.
        for (int i = 0; i < 5; i++)
            viewer.rotateRightButton.performClick();
        // The position saved later equals this camera target.
        viewer.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(55.8, 37.7)));
        idle();

        shadowOf(viewer).clickMenuItem(R.id.menu_item_done);
        idle();
        GeoSpatialData saved = GeoPhotoManager.readFromFile(b.getAbsolutePath()).getUserData();
        // The edited values are stored as user data of type 1, next to the sensor data.
        assertEquals(1, saved.getGsdType());
        assertEquals(55.8, saved.getLatitude(), 1e-6);
        assertEquals(37.7, saved.getLongitude(), 1e-6);
        assertEquals(25f, saved.getAzimuth(), 0.01f);
        // Done hides the rotate controls again.
        assertEquals(View.INVISIBLE, viewer.rotateMarkerControls.getVisibility());
        // The user position now wins over the sensor one on the screen.
        assertEquals(CoordinateFormatter.formatCoordinate(55.8), text(R.id.tv_latitude));
    }

    @Test
    public void mapTypeChoiceIsKeptForTheMapSlot() {
        // The map-type button opens a popup. Choosing satellite is simulated by calling its
        // listener directly with that item.
        viewer.findViewById(R.id.btn_map_type).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_map_type_satellite));
        // The choice is stored as 2 under map slot 1 and applied to the viewer's map.
        assertEquals(2, MapPreferences.getMapType(1));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, viewer.map.getMapType());
    }

    @Test
    public void menuShowsDetailsSharesHelpsAndGoesUp() {
        shadowOf(viewer).clickMenuItem(R.id.menu_item_geos_photo_info);
        idle();
        assertEquals("b.jpg", text(R.id.tv_image_name));
        // The info panel shows the file name and the "width x height" of the image that makePhoto
        // wrote for b.
        assertEquals("64 x 48", text(R.id.tv_image_resolution));

        shadowOf(viewer).clickMenuItem(R.id.menu_item_geosphoto_share);
        // Share starts ACTION_SEND with a file URI to the current photo in EXTRA_STREAM.
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(android.net.Uri.fromFile(b), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(viewer).clickMenuItem(R.id.menu_item_geosphoto_help);
        Intent help = shadowOf(viewer).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen opens on page 2.
        assertEquals(2, help.getIntExtra("key_help_activity_property", 0));

        // android.R.id.home is Up. The shadow records the intent and finishes the viewer; the
        // intent targets the parent class from the extra, with open_tab set to 1.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = UpNavigation.upIntent;
        assertTrue(viewer.isFinishing());
        assertEquals(GeosActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(1, up.getIntExtra("open_tab", 0));
    }

    @Test
    public void deletingTheLastPhotoShowsTheNewLastOne() {
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        shadowOf(viewer).clickMenuItem(R.id.menu_item_geosphoto_delete);
        idle();
        assertFalse(c.exists());
        assertTrue(b.exists());
        // After the deletion the pager falls back to b, now the last of two.
        assertEquals("b.jpg", viewer.getActionBar().getTitle());
        assertEquals("2/2", viewer.getActionBar().getSubtitle());
    }
}
