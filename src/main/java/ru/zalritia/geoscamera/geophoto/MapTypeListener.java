/*
 * Saves the map type the user picked for the viewer's current map, then reapplies it.
 */
package ru.zalritia.geoscamera.geophoto;

import android.util.Log;

import ru.zalritia.geoscamera.map.MapTypeSelectedListener;
import ru.zalritia.geoscamera.preferences.MapPreferences;

class MapTypeListener implements MapTypeSelectedListener {
	final GeosPhotoViewerActivity activity;

	MapTypeListener(GeosPhotoViewerActivity photoViewerActivity) {
		this.activity = photoViewerActivity;
	}

	@Override
	public void onMapTypeSelected(int selectedMapType) {
		if (activity.debug) {
			Log.v("GeosPhotoViewerActivity", "onMapTypeSelected " + selectedMapType);
		}
		// The preference is written first, then applyMapType runs and its return value becomes
		// mapTypeIndex.
		MapPreferences.setMapType(activity.currentMap, selectedMapType);
		activity.mapTypeIndex = activity.applyMapType();
	}
}
