/*
 * Supplies the storage pages: position 0 is a photo list over the storage and photos dirs,
 * position 1 a report list over the storage dir, and any other position yields null. Page count
 * and titles come from the fragment's tabNames, which its onCreate loads before onCreateView
 * builds this adapter.
 */
package ru.zalritia.geoscamera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ru.zalritia.geoscamera.geophoto.GeoPhotoListFragment;
import ru.zalritia.geoscamera.report.ReportListFragment;
import ru.zalritia.geoscamera.util.StorageDirs;

class StoragePagerAdapter extends FragmentPagerAdapter {

    final StorageFragment fragment;

    public StoragePagerAdapter(StorageFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment f = null;
        switch (i) {
            case 0:
                f = GeoPhotoListFragment.newInstance(StorageDirs.getStorageDir(),
                        StorageDirs.getPhotosDir());
                break;
            case 1:
                f = ReportListFragment.newInstance(StorageDirs.getStorageDir());
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return fragment.tabNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.tabNames[position];
    }
}
