package ru.zalritia.geoscamera.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geoobject.GeoObjectListFragment;
import ru.zalritia.geoscamera.report.ReportListFragment;
import ru.zalritia.geoscamera.selections.SelectionListFragment;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The project screen, opened by tapping a row of the projects tab. */
@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {

    @Test
    public void showsTheProjectPagesAndGoesUpToTheProjectsTab() throws Exception {
        File bridge = new File(StorageDirs.getProjectsDir(), "Bridge");
        bridge.mkdir();
        ProjectsGalleryFragmentTest.file(StorageDirs.getPhotosDirIn(bridge), "a.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class);
        intent.putExtra("path_to_project", bridge.getAbsolutePath());
        intent.putExtra("key_tab_index", 2);
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();

        assertEquals("Bridge", activity.getActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Selections", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(2, pager.getCurrentItem());
        int pages = 0;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof ReportListFragment || page instanceof SelectionListFragment
                    || page instanceof GeoObjectListFragment) pages++;
        }
        // The current page and its neighbours are made: reports, selections and geo objects.
        assertEquals(3, pages);

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeosActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(2, up.getIntExtra("open_tab", 0));
        assertTrue(activity.isFinishing());
    }
}
