/*
 * Applies a new angle from the RotationPicker to the activity's geoobject and turns off
 * followCenter. When ATTACHED, the object is redrawn on the map. When DETACHED, the camera pans to
 * the object's center and the targetView overlay redraws it.
 */
package ru.zalritia.geoscamera.geoobject;

import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import ru.zalritia.geoscamera.view.OnRotationChangeListener;
import ru.zalritia.geoscamera.view.RotationPicker;

class RotationChangeListener implements OnRotationChangeListener {
	final GeoObjectViewerActivity activity;

	RotationChangeListener(GeoObjectViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(RotationPicker picker, int oldVal, int newVal) {
		activity.geoobject.setAngleRotation(newVal);
		activity.followCenter = false;
		// Any attachState other than these two only stores the angle.
		switch (activity.attachState) {

		case ATTACHED:
			activity.redrawOnMap();
			break;

		case DETACHED:
			LatLng objectLocation = activity.geoobject
					.getCenterObjectLocation(activity.geoobject
							.getCurrentLocation());
			CameraPosition cameraPos = activity.map.getCameraPosition();
			// Only the target changes; zoom, tilt and bearing are copied from the current
			// position, so the view pans without zooming or turning.
			CameraPosition cameraPosition = new CameraPosition(objectLocation,
					cameraPos.zoom, cameraPos.tilt, cameraPos.bearing);
			CameraUpdate cameraUpdate = CameraUpdateFactory
					.newCameraPosition(cameraPosition);
			activity.map.moveCamera(cameraUpdate);
			activity.targetView.setObject(activity.geoobject);
			activity.targetView.invalidate();
			activity.targetView.setVisibility(View.VISIBLE);
			break;

		}

	}

}
