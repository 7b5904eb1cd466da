/*
 * Responds to a pick in the viewer's object list. It loads the chosen file into the activity's
 * geoobject, resets scale to 1 and rotation to 0, and places the object at the map camera's
 * target. It then puts the activity in the DETACHED state so the targetView overlay draws the
 * object. Finally it clears the map to a single marker at the last known device location and
 * refreshes the attach icon, object controls and options menu.
 */
package ru.zalritia.geoscamera.geoobject;

import android.location.Location;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;

import ru.zalritia.geoscamera.objects.ObjectLoader;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.util.GeoUtils;

class ObjectSelectListener implements AdapterView.OnItemSelectedListener {
	final GeoObjectViewerActivity activity;

	ObjectSelectListener(GeoObjectViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		File file = activity.objectAdapter.getFile(position);
		// The spinner reports a loaded geoobject's own model once it is laid out; that is no pick,
		// and the loaded scale, rotation and placement stay.
		if (file != null && activity.geoobject.getObject() != null
				&& file.getName().equals(activity.geoobject.getObjectFileName()))
			return;
		if (file != null) {
			activity.geoobject.setObjectFileName(file.getName());
			// The file name is stored before loading, so if loadObject returns null the name
			// changes but the previous object and its settings stay.
			MapObject object = ObjectLoader.loadObject(file);
			if (object != null) {
				activity.geoobject.setObject(object);
				activity.geoobject.setObjectType(object.getTypeName());
				activity.geoobject.setScaleKoeff(1.0F);
				activity.geoobject.setAngleRotation(0);
				LatLng latLngNow = activity.geoobject
						.getLocationFromCenterCoordinates(activity.map
								.getCameraPosition().target);
				activity.geoobject.setCurrentLocation(latLngNow);
			}
		}

		// This part runs even when no file or object was found, so the overlay is always shown for
		// whatever geoobject holds.
		activity.attachState = AttachmentState.DETACHED;
		activity.targetView.setObject(activity.geoobject);
		activity.targetView.setMap(activity.map);
		activity.targetView.setVisibility(View.VISIBLE);
		activity.targetView.invalidate();

		activity.updateAttachIcon();
		activity.updateObjectControls();

		// clear() removes every marker and shape, so only the location marker below is left on the
		// map.
		activity.map.clear();
		Location location = GeoUtils.getLastKnownLocation(activity);
		if (location != null) {
			LatLng firstLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			activity.map.addMarker(new MarkerOptions().position(firstLocation));
		}
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
