/*
 * Applies a new scale factor from the ScalePicker to the activity's geoobject, and disables
 * followCenter, in the same way as rotation changes. An ATTACHED object is redrawn on the map. A
 * DETACHED one has the camera pan to its center, keeping zoom, tilt and bearing, and is then
 * redrawn by the targetView overlay.
 */
package ru.zalritia.geoscamera.geoobject;

import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import ru.zalritia.geoscamera.view.OnScaleChangeListener;
import ru.zalritia.geoscamera.view.ScalePicker;

class ScaleChangeListener implements OnScaleChangeListener {
	final GeoObjectViewerActivity activity;

	ScaleChangeListener(GeoObjectViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(ScalePicker picker, float oldVal, float newVal) {
		activity.geoobject.setScaleKoeff(newVal);
		activity.followCenter = false;
		// With any attachState other than these two, the new factor is stored but nothing is
		// redrawn.
		switch (activity.attachState) {

		case ATTACHED:
			activity.redrawOnMap();
			break;

		case DETACHED:
			LatLng objectLocation = activity.geoobject
					.getCenterObjectLocation(activity.geoobject
							.getCurrentLocation());
			CameraPosition cameraPos = activity.map.getCameraPosition();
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
