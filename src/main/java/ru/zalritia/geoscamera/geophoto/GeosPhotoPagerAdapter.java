package ru.zalritia.geoscamera.geophoto;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pager over activity.photoPaths; getItem creates the page fragment and getCount returns the page
 * count.
 */
class GeosPhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	final GeosPhotoViewerActivity activity;
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated
		return -2;
	}

	public GeosPhotoPagerAdapter(GeosPhotoViewerActivity photoViewerActivity, FragmentManager fm) {
		super(fm);
		this.activity = photoViewerActivity;
	}

	@Override
    public Fragment getItem(int position) {
        // position must be within photoPaths.
        return GeoPhotoImageFragment.newInstance(activity.photoPaths[position], position);  
    }
    
    @Override
    public int getCount() {
        return activity.photoPaths.length;
    } 
}
