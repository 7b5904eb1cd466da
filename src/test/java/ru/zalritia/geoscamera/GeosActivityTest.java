/*
 * Opens the library screen on row 1, then clicks each drawer row in turn. For each row it checks
 * that the row's fragment is attached under its tag and that the action bar shows the row's title.
 * Clicking row 0 must finish the activity, which returns to the camera.
 */
package ru.zalritia.geoscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The drawer that every library screen shares, as the camera's Geos button opens it. */
@RunWith(RobolectricTestRunner.class)
public class GeosActivityTest {

    @Test
    public void drawerRowsOpenTheirTabsAndRowZeroReturnsToTheCamera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeosActivity.class);
        intent.putExtra("open_tab", 1);
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class, intent).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Index i holds the fragment tag expected for drawer row i. Row 0 has none because it
        // closes the screen instead of showing a tab.
        String[] tags = {null, "StorageFragment", "ProjectsGalleryFragment", "FiltersGalleryFragment",
                "ObjectGalleryFragment", "SettingsGalleryFragment", "AppMapFragment"};
        String[] titles = activity.getResources().getStringArray(R.array.geos_tabs_names);
        for (int row = 1; row < tags.length; row++) {
            drawer.performItemClick(null, row, row);
            // Fragment transactions commit through the main looper, so the looper must run before
            // the tag lookup.
            ShadowLooper.idleMainLooper();
            assertNotNull(tags[row], activity.getSupportFragmentManager().findFragmentByTag(tags[row]));
            assertEquals(titles[row], activity.getActionBar().getTitle().toString());
        }
        drawer.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
    }
}
