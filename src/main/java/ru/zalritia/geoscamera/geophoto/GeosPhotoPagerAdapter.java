package ru.zalritia.geoscamera.geophoto;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pager over activity.photoPaths; a creates the page fragment and b returns the page count.
 */
class GeosPhotoPagerAdapter extends android.support.v4.app.ai {
	final GeosPhotoViewerActivity activity;
	@Override
	public int a(Object object) {
		// POSITION_NONE: pages are always recreated
		return -2;
	}

	public GeosPhotoPagerAdapter(GeosPhotoViewerActivity photoViewerActivity, FragmentManager fm) {
		super(fm);
		this.activity = photoViewerActivity;
	}

	@Override
    public Fragment a(int position) {
        // position must be within photoPaths.
        return GeoPhotoImageFragment.newInstance(activity.photoPaths[position]);  
    }
    
    @Override
    public int b() {
        return activity.photoPaths.length;
    } 
}
