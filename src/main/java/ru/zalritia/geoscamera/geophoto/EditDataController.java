package ru.zalritia.geoscamera.geophoto;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.AppInfo;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.DeviceUtils;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.view.UserMarkerView;

/**
 * Edits a photo's position and azimuth: the map center is the position, and the rotate buttons
 * turn the marker, with single steps on click and repeated steps while held.
 */
class EditDataController implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, GoogleMap.OnCameraChangeListener {
	final GeosPhotoViewerActivity activity;

	private final String tag = "EditDataMode";
	private final boolean debugEnabled = App.debugMode && false;

	private UserMarkerView markerView;
	private int minAzimuth = 0;
	private int maxAzimuth = 359;
	int azimuth;
	private int totalAzimuth;
	private int currentBearing = 0;
	private int lastBearing = 0;
	boolean rotatingRight;
	boolean rotatingLeft;

	long repeatDelayMs = 30;
	private LatLng mapCenter;

	private GeoSpatialData geoData;

	final Handler handler;

	private final Runnable rotateRunnable = new RotateRepeater(this);

	public EditDataController(GeosPhotoViewerActivity photoViewerActivity) {
		this.activity = photoViewerActivity;
		handler = new Handler();

		markerView = (UserMarkerView) photoViewerActivity.findViewById(R.id.user_marker_view);

		// Set button listeners
		photoViewerActivity.rotateLeftButton.setOnClickListener(this);
		photoViewerActivity.rotateLeftButton.setOnLongClickListener(this);
		photoViewerActivity.rotateLeftButton.setOnTouchListener(this);

		photoViewerActivity.rotateRightButton.setOnClickListener(this);
		photoViewerActivity.rotateRightButton.setOnLongClickListener(this);
		photoViewerActivity.rotateRightButton.setOnTouchListener(this);

		// Get geo data from current photo
		geoData = GeosPhotoUtils.getGeoData(activity.photo);

		// If geo data is absent create new
		if (null == geoData) {
			geoData = new GeoSpatialData();
			geoData.setHorizontalViewAngle(63.0f);
		}
		markerView.setGeosData(geoData);

		azimuth = (int) markerView.getAzimuth();
		totalAzimuth = azimuth;
	}

	private void stopRotation(int buttonId) {
		if (R.id.btn_rotate_left == buttonId) {
			stopLeftRotation();
		} else if (R.id.btn_rotate_right == buttonId) {
			stopRightRotation();
		}
	}

	private void onRotateTouch(int buttonId, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_CANCEL)
				|| (event.getAction() == MotionEvent.ACTION_UP)) {
			stopRotation(buttonId);
		}
	}

	/**
	 * Wraps around the range 0..359: stepping past 359 gives 0, and stepping below 0 gives 359.
	 */
	final void setAzimuth(int azm) {
		if (azm > maxAzimuth) {
			azm = minAzimuth;
		} else if (azm < minAzimuth) {
			azm = maxAzimuth;
		}

		azimuth = azm;
		markerView.setAzimuth(azimuth);
		updateAzimuthDisplay();
	}

	/**
	 * Centers the map on the stored position and disables tilt; the zoom stays 0 when the
	 * coordinate is invalid.
	 */
	private void updateCamera() {
		float zoom = 0.f;
		if (GeoUtils.isValidCoordinate(geoData.getLatitude(),
				geoData.getLongitude())) {
			zoom = 17.f;
		}
		activity.zoomLevel = 17.f;
		// Apply current photo data
		activity.showPhoto(activity.photo);
		// Center the camera on the geo data location
		CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
		cameraPositionBuilder.target(new LatLng(geoData.getLatitude(), geoData.getLongitude()));
		cameraPositionBuilder.zoom(zoom);
		cameraPositionBuilder.tilt(0.f);
		CameraPosition cp = cameraPositionBuilder.build();

		activity.map.getUiSettings().setTiltGesturesEnabled(false);
		activity.map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));

		// The marker view sits at the map centre, which starts on the stored position, so Done
		// without panning keeps it. From this point camera moves update mapCenter, which
		// createGeoData reads.
		mapCenter = cp.target;
		activity.map.setOnCameraChangeListener(this);
	}

	private void stopRightRotation() {
		rotatingRight = false;
	}

	private void stopLeftRotation() {
		rotatingLeft = false;
	}

	private void updateAzimuthDisplay()
	{
		// Calculate Total Azimuth
		if (debugEnabled) {
			Log.d(tag, "mCurrentBearing = " + currentBearing);
		}
		if (debugEnabled) {
			Log.d(tag, "mCurrentAzimuth = " + azimuth);
		}
		// The displayed azimuth is relative to north: marker azimuth plus map bearing. Example:
		// 300 + 100 = 400, which becomes 40. Exactly 360 is kept as is.
		totalAzimuth = currentBearing + azimuth;
		if (totalAzimuth > 360) {
			totalAzimuth -= 360;
		}
		if (debugEnabled) {
			Log.d(tag, "mTotalAzimuth = " + totalAzimuth);
		}
		// Update UI
		activity.azimuthView.setText(totalAzimuth + "");
	}

	/**
	 * Entering edit mode
	 */
	public void enterEditMode() {
		// set view mode EDIT_DATA
		activity.mode = ViewMode.EDIT_DATA;
		activity.invalidateOptionsMenu();
		updateCamera();
		// Show marker
		markerView.setVisibility(View.VISIBLE);
		// Show user compass buttons
		activity.rotateMarkerControls.setVisibility(View.VISIBLE);
		// Hide map utility buttons
		activity.zoomControls.setVisibility(View.INVISIBLE);
		activity.mapTypeButton.setVisibility(View.INVISIBLE);
		activity.toggleMapButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Exiting edit mode
	 */
	public void exitEditMode() {
		// set view mode NORMAL
		activity.mode = ViewMode.NORMAL;
		activity.invalidateOptionsMenu();
		// Set tilt gestures enabled
		activity.map.getUiSettings().setTiltGesturesEnabled(true);
		activity.map.setOnCameraChangeListener(activity);
		// Hide marker
		markerView.setVisibility(View.INVISIBLE);
		// Hide user compass buttons
		activity.rotateMarkerControls.setVisibility(View.INVISIBLE);
		// Show map utility buttons
		activity.zoomControls.setVisibility(View.VISIBLE);
		activity.mapTypeButton.setVisibility(View.VISIBLE);
		activity.toggleMapButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds new user geo data from the current map center and total azimuth; enterEditMode must
	 * have run first, or mapCenter is null.
	 */
	public GeoSpatialData createGeoData() {
		GeoSpatialData geoData = new GeoSpatialData();

		// Source Type
		geoData.setGsdType(1);
		// Device name
		geoData.setDeviceName(DeviceUtils.getDeviceName());
		// Device IMEI
		geoData.setDeviceImei(DeviceUtils.getDeviceImei(activity));
		// Device serial number
		geoData.setDeviceSerialNumber(DeviceUtils.getDeviceSerialNumber());
		// Device OS
		geoData.setDeviceOS(DeviceUtils.getDeviceOs());
		// Program name
		geoData.setProgramName(AppInfo.getInternationalName());
		// Program local name
		geoData.setProgramLocalName(AppInfo.getAppName());
		// Program Version Name
		geoData.setProgramVersionName(AppInfo.getVersionName());
		// Program Version Code
		geoData.setProgramVersionCode(AppInfo.getVersionCode());
		// Zoom
		geoData.setZoom(this.geoData.getZoom());
		// Latitude
		geoData.setLatitude(mapCenter.latitude);
		// Longitude
		geoData.setLongitude(mapCenter.longitude);
		// Azimuth
		geoData.setAzimuth(totalAzimuth);
		// Pitch
		geoData.setPitch(this.geoData.getPitch());
		// Roll
		geoData.setRoll(this.geoData.getRoll());
		// Horizontal View Angle
		geoData.setHorizontalViewAngle(this.geoData.getHorizontalViewAngle());
		// Vertical View Angle
		geoData.setVerticalViewAngle(this.geoData.getVerticalViewAngle());
		// Generation date
		geoData.setGenerationDate(DateUtils.formatNow("yyyy:MM:dd HH:mm:ss"));

		return geoData;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		mapCenter = position.target;

		activity.latitudeView.setText(CoordinateFormatter.formatCoordinate(mapCenter.latitude));
		activity.longitudeView.setText(CoordinateFormatter.formatCoordinateText(mapCenter.longitude));

		// Bearing is truncated to whole degrees, and the display refreshes only when that value
		// changes.
		currentBearing = (int) position.bearing;
		if (currentBearing != lastBearing) {
			updateAzimuthDisplay();
			lastBearing = currentBearing;
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_rotate_left == v.getId()) {
			setAzimuth(azimuth - 1);
		} else if (R.id.btn_rotate_right == v.getId()) {
			setAzimuth(azimuth + 1);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press starts continuous rotation, which lasts until the touch ends with UP or
		// CANCEL.
		if (R.id.btn_rotate_left == v.getId()) {
			rotatingLeft = true;
			handler.post(rotateRunnable);
		} else if (R.id.btn_rotate_right == v.getId()) {
			rotatingRight = true;
			handler.post(rotateRunnable);
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btn_rotate_right:
			onRotateTouch(v.getId(), event);
			break;
		case R.id.btn_rotate_left:
			onRotateTouch(v.getId(), event);
			break;
		}
		// Returning false lets click and long-click handling still happen.
		return false;
	}
}
