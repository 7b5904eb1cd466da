/*
 * Supplies ProjectActivity's pager pages, each built from the activity's projectDir. Index 0 lists
 * photos from the project's photos folder, 1 reports, 2 selections and 3 geo objects. The page
 * count and titles come from the activity's tabNames, while only indices 0 to 3 build a fragment,
 * so the two must stay matched.
 */
package ru.zalritia.geoscamera.project;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ru.zalritia.geoscamera.geoobject.GeoObjectListFragment;
import ru.zalritia.geoscamera.geophoto.GeoPhotoListFragment;
import ru.zalritia.geoscamera.report.ReportListFragment;
import ru.zalritia.geoscamera.selections.SelectionListFragment;
import ru.zalritia.geoscamera.util.StorageDirs;

class ProjectPagerAdapter extends FragmentPagerAdapter {

    final ProjectActivity activity;

    public ProjectPagerAdapter(ProjectActivity activity, FragmentManager p1) {
        super(p1);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int index) {

        Fragment fragment = null;

        switch (index) {
            case 0:
                fragment = GeoPhotoListFragment.newInstance(activity.projectDir, StorageDirs.getPhotosDirIn(activity.projectDir));
                break;
            case 1:
                fragment = ReportListFragment.newInstance(activity.projectDir);
                break;
            case 2:
                fragment =  SelectionListFragment.newInstance(activity.projectDir);
                break;
            case 3:
                fragment =  GeoObjectListFragment.newInstance(activity.projectDir);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return activity.tabNames.length;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return activity.tabNames[index];
    }

}
