/*
 * Edits one geoobject of a project: a model chosen from a spinner is placed on a Google map, then
 * rotated, scaled, named and saved as a ".gobj" file that is also registered in ProjectDb.
 * onCreate loads the object named in the intent, or creates a new one with the next numbered name,
 * then findViews wires the views and listeners and populateFields copies the object into them. The
 * first global layout of the map view fits the camera to the object, a project filter region or
 * the last known location. While DETACHED, each camera move recomputes the object's current
 * location from the map centre; attaching fixes that location, and saving is enabled only while
 * ATTACHED.
 */
package ru.zalritia.geoscamera.geoobject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.dialog.OverrideDialog;
import ru.zalritia.geoscamera.filters.Filter;
import ru.zalritia.geoscamera.filters.FilterLoader;
import ru.zalritia.geoscamera.filters.FilterValidator;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.ColorSettingsLoader;
import ru.zalritia.geoscamera.objects.MessageDialog;
import ru.zalritia.geoscamera.objects.ObjectListAdapter;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;
import ru.zalritia.geoscamera.view.ObjectWithTargetView;
import ru.zalritia.geoscamera.view.RotationPicker;
import ru.zalritia.geoscamera.view.ScalePicker;

/**
 * Handles clicks on its own buttons, the map's first layout and camera moves; spinner, map-click,
 * picker and dialog events go to helper listener classes that receive this activity.
 */
public class GeoObjectViewerActivity extends DrawerActivity implements
		OnClickListener, OnGlobalLayoutListener, OnCameraChangeListener{

	/**
	 * Project folder taken from the "path_to_project" extra; its name is the project key used in
	 * every ProjectDb call here.
	 */
	File projectDir;

	/**
	 * The object being edited; field values are written back into it only by saveGeoobject.
	 */
	Geoobject geoobject;
	private ColorSettings colorSettings;
	String title;
	SharedPreferences preferences;
	private LayoutInflater inflater;
	private LinearLayout rootLayout;
	protected ActionBarDrawerToggle drawerToggle;

	private EditText nameField;
	private EditText descriptionField;
	private RotationPicker rotationPicker;
	private ScalePicker scalePicker;
	private ImageButton mapToggleButton;
	private ImageButton zoomOutButton;
	private ImageButton zoomInButton;
	private ImageButton attachButton;
	private TextView latitudeView;
	private TextView longitudeView;
	ObjectWithTargetView targetView;
	private TextView gridStepView;

	private Spinner objectSpinner;
	ObjectListAdapter objectAdapter;

	private SupportMapFragment mapFragment;
	GoogleMap map;
	private final float defaultZoom = 17;
	/**
	 * Last zoom seen by updateZoomButtons, which compares it with the new zoom to detect reaching
	 * or leaving a zoom limit.
	 */
	private float currentZoom = defaultZoom;
	
	/**
	 * Guards fitMapToObject, because the global layout listener stays registered and fires on
	 * every layout pass.
	 */
	private boolean mapReady;
	/**
	 * ATTACHED means the object has a fixed location; DETACHED means the object follows the map
	 * centre and the target overlay is shown.
	 */
	AttachmentState attachState = AttachmentState.DETACHED;

	private ProjectDb databaseHelper;
	/**
	 * Absolute path of the file the object was loaded from; it stays null for a new object.
	 */
	String filePath;

	/**
	 * When false, the next camera change leaves the current location unchanged; onCameraChange
	 * always sets it back to true afterwards.
	 */
	boolean followCenter = true;
	CancelableCallback cameraCallback = new CameraIdleCallback(this); 
	
	/**
	 * Toggles a button only when a zoom limit is reached or left. For example, with max 21, going
	 * from 20 to 21 disables zoom-in and going from 21 to 20 enables it again; moves between 18
	 * and 19 change nothing.
	 */
	private void updateZoomButtons(float newZoom) {
		float maxZoom = map.getMaxZoomLevel();
		float minZoom = map.getMinZoomLevel();
		float oldZoom = currentZoom;

		currentZoom = newZoom;

		if (oldZoom < maxZoom && newZoom == maxZoom)
			zoomInButton.setEnabled(false);
		else if (oldZoom == maxZoom && newZoom < maxZoom)
			zoomInButton.setEnabled(true);

		if (oldZoom > minZoom && newZoom == minZoom)
			zoomOutButton.setEnabled(false);
		else if (oldZoom == minZoom && newZoom > minZoom)
			zoomOutButton.setEnabled(true);
	}

	/**
	 * The listener is removed before setSelection so that this programmatic selection does not
	 * reach ObjectSelectListener, and a fresh listener is installed afterwards.
	 */
	private void selectObjectInSpinner(int index) {
		objectSpinner.setOnItemSelectedListener(null);
		objectSpinner.setSelection(index, false);
		objectSpinner  
				.setOnItemSelectedListener(new ObjectSelectListener(this));
	}

	private ActionBarDrawerToggle createDrawerToggle() {
		return new DrawerToggle(this, this, this.drawerLayout, R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close);
	}

	/**
	 * Requires findViews to have run. The state becomes ATTACHED only when both a model and a
	 * fixed location exist; otherwise attachState keeps its DETACHED value and the target overlay
	 * stays visible.
	 */
	private void populateFields() {
		nameField.setText(geoobject.getGeoobjectName());
		descriptionField.setText(geoobject.getGeoobjectDesc());

		// The spinner's index is found by comparing the model's full path in the models directory
		// with the adapter's file list.
		if (geoobject.getObjectFileName() != null)
			selectObjectInSpinner(objectAdapter.getFileList().indexOf(
					new File(StorageDirs.getModelsDir(), geoobject
							.getObjectFileName())));

		if (geoobject.getObject() != null && geoobject.getLocation() != null) {
			attachState = AttachmentState.ATTACHED;
			targetView.setVisibility(View.GONE);
		} else
			targetView.setVisibility(View.VISIBLE);

		scalePicker
				.setCurrent(geoobject.getScaleKoeff());
		rotationPicker.setCurrent(geoobject.getAngleRotation());

		updateCoordinateLabels();
		updateAttachIcon();
	}

	/**
	 * Shows the fixed location when ATTACHED and the map-derived current location when DETACHED; a
	 * missing location is shown as 0, 0.
	 */
	private void updateCoordinateLabels() {
		double latitude = 0, longitude = 0;
		String latitudeText = null, longitudeText = null;

		switch (attachState) {
			case ATTACHED:
				Double[] loc = geoobject.getLocation();
				if (loc != null) {
					latitude = loc[0];
					longitude = loc[1];
				}
				break;
			case DETACHED:
				LatLng coor = geoobject.getCurrentLocation();
				if (coor != null) {
					latitude = coor.latitude;
					longitude = coor.longitude;
				}
				break;
		}

		latitudeText = CoordinateFormatter.formatCoordinate(latitude);
		longitudeText = CoordinateFormatter.formatCoordinateText(longitude);

		latitudeView.setText(latitudeText);
		longitudeView.setText(longitudeText);
	}

	/**
	 * map.clear() also removes the marker that fitMapToObject may have added, so only the object
	 * remains drawn.
	 */
	final void redrawOnMap() {
		if (geoobject.getLocation() != null) {
			map.clear();
			geoobject.drawOnMap(map);
		}
	}

	/**
	 * Must run after setContent and after colorSettings is set, since the target overlay receives
	 * the colours here.
	 */
	private void findViews() {
		targetView = (ObjectWithTargetView) rootLayout
				.findViewById(R.id.view_object_target);
		// From Honeycomb on, the overlay is drawn in a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		targetView.setColorSettings(colorSettings);

		gridStepView = (TextView) rootLayout.findViewById(R.id.tv_grid_step);
		nameField = (EditText) rootLayout
				.findViewById(R.id.edt_name_geoobject);
		descriptionField = (EditText) rootLayout
				.findViewById(R.id.edt_desc_geoobject);

		objectSpinner = (Spinner) rootLayout
				.findViewById(R.id.sp_select_object);

		// The spinner lists only the files in the models directory that EntryFilter("sobj")
		// accepts.
		EntryFilter filter = new EntryFilter("sobj");
		File dir = StorageDirs.getModelsDir();
		File[] files = dir.listFiles(filter);
		objectAdapter = new ObjectListAdapter(this, files);
		objectSpinner.setAdapter(objectAdapter);
		objectSpinner.setOnItemSelectedListener(new ObjectSelectListener(this));

		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
		// Camera fitting waits for this layout callback, because fitting to bounds with padding
		// needs the map view to have a size.
		mapFragment.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(this);
		map = mapFragment.getMap();
		map.setOnMapClickListener(new MapClickListener(this));
		map.setOnCameraChangeListener(this);

		mapToggleButton = (ImageButton) rootLayout
				.findViewById(R.id.imb_toggle_map);
		mapToggleButton.setOnClickListener(this);

		zoomOutButton = (ImageButton) rootLayout
				.findViewById(R.id.imb_zoom_map_minus);
		zoomOutButton.setOnClickListener(this);

		zoomInButton = (ImageButton) rootLayout
				.findViewById(R.id.imb_zoom_map_plus);
		zoomInButton.setOnClickListener(this);

		attachButton = (ImageButton) rootLayout
				.findViewById(R.id.imb_object_attach);
		attachButton.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_attach_object));
		attachButton.setOnClickListener(this);

		rotationPicker = (RotationPicker) rootLayout
				.findViewById(R.id.rotate_picker_controls);
		rotationPicker.setOnChangeListener(new RotationChangeListener(this));
		rotationPicker.setRange(0, 359);
		rotationPicker.setTitle(getString(R.string.angle_rotation));

		scalePicker = (ScalePicker) rootLayout
				.findViewById(R.id.scale_picker_controls);
		scalePicker.setOnChangeListener(new ScaleChangeListener(this));
		scalePicker.setMinValue(0.1f);
		scalePicker.setTitle(getString(R.string.scale_value));

		latitudeView = (TextView) rootLayout
				.findViewById(R.id.tv_latitude);
		longitudeView = (TextView) rootLayout
				.findViewById(R.id.tv_longitude);
	}

	/**
	 * Does nothing until a model is chosen; it refreshes both pickers from the object and enables
	 * each one according to the model's type.
	 */
	final void updateObjectControls() {
		MapObject obj = geoobject.getObject();
		if (obj != null) {
			scalePicker.setCurrent(geoobject
					.getScaleKoeff());
			rotationPicker.setCurrent(geoobject
					.getAngleRotation());
			scalePicker.setEnabled(obj.isScalableType());
			boolean rotatable = obj.getType() != 2
					&& obj.getType() != 0;
			rotationPicker.setEnabled(rotatable);
		}
	}
	
	/**
	 * Saving needs a non-empty name and a fixed location, and the target is "<name>.gobj" in the
	 * project's objects folder. Re-saving a loaded object under its own name finds that file and
	 * goes to the override dialog.
	 */
	private void saveGeoobject() {
		geoobject.setGeoobjectName(nameField.getText().toString());
		geoobject.setGeoobjectDesc(descriptionField.getText().toString());

		if (geoobject.getGeoobjectName() != null
				&& !geoobject.getGeoobjectName().isEmpty()
				&& geoobject.getLocation() != null) {
			File file = new File(StorageDirs.getObjectsDirIn(projectDir),
					geoobject.getGeoobjectName() + ".gobj");
			if (!file.exists()) {
				// A null result from the save aborts the method, leaving the database and the
				// activity unchanged.
				if (GeoobjectStorage.save(file, geoobject) == null) return;
				
				ProjectDb db = ProjectDb.getInstance(this);
				// If the object was renamed, the old file and its database row are removed so the
				// project does not list both names; the case-insensitive comparison treats a
				// case-only rename as the same file.
				if (filePath != null && !filePath.equalsIgnoreCase(file.getAbsolutePath())) {
					File oldFile = new File(filePath);
					ShareUtils.deleteFile(this, oldFile);
					db.deleteGeoObject(projectDir.getName(), oldFile.getName());
				}

				db.addGeoObject(projectDir.getName(), file.getName());
				finish();
			} else {
				OverrideDialog dialog = OverrideDialog
						.newInstance(R.string.geoobject);
				dialog.setListener(new ObjectPlacementListener(this));
				dialog.show(getSupportFragmentManager(), "dialog_verification");
			}
		} else if (geoobject.getLocation() == null) {
			MessageDialog dialog = new MessageDialog();
			dialog.setMessage(getResources().getString(
					R.string.dialog_geoobject_no_location));
			dialog.show(getSupportFragmentManager(), "vertification_dialog");
		} else {
			MessageDialog dialog = new MessageDialog();
			dialog.setMessage(getResources().getString(
					R.string.dialog_no_settings_connection));
			dialog.show(getSupportFragmentManager(), "vertification_dialog");
		}
	}

	/**
	 * Tries three camera targets in order. First, the bounds of the placed object's points with 50
	 * px padding. Second, the region of the project's first filter with 30 px padding. Last, the
	 * last known location at zoom 10 with a marker, or 0, 0 at zoom 0.
	 */
	private void fitMapToObject() {
		Cursor c;
		String fileName;
		File file;
		Filter filter;
		if (geoobject.getLocation() != null && geoobject.getObject() != null) {
			ArrayList<LatLng> points = geoobject.getPointsLocation();
			if (points != null) {
				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				for (LatLng pt : points)
					boundsBuilder.include(pt);
				LatLngBounds bounds = boundsBuilder.build();
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				redrawOnMap();
				return;
			}
		}
		// Only the first filter row of the project is used; the cursor is closed on both the
		// return path and the fall-through path.
		c = databaseHelper.queryFiltersOfProject(projectDir.getName());
		if (c != null && c.moveToFirst()) {
			fileName = c.getString(0);
			file = new File(StorageDirs.getFiltersDir(), fileName);
			if (file != null) {
				filter = FilterLoader.loadFilter(file);
				if (filter != null && FilterValidator.hasRegion(filter)) {
					LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
					boundsBuilder.include(new LatLng(filter.
							getBottomLat(), filter.getLeftLong()));
					boundsBuilder.include(new LatLng(filter.
							getTopLat(), filter.getRightLong()));
					LatLngBounds bounds = boundsBuilder.build();
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
					c.close();
					return;
				}
			}
		}
		if (c != null)
			c.close();
		Location location = GeoUtils.getLastKnownLocation(this);
		if (location != null) {
			LatLng coor = new LatLng(location.getLatitude(), location
					.getLongitude());
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(coor, 10));
			map.addMarker(new MarkerOptions().position(coor));
		}else if (location == null){
			LatLng coor = new LatLng(0, 0);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(coor, 0));
		}
	}
	
	/**
	 * The state is switched before the helper runs, and the options menu is rebuilt so
	 * onPrepareOptionsMenu can update whether Save is enabled.
	 */
	private void toggleAttachment() {
		switch (attachState) {
			case ATTACHED:
				attachState = AttachmentState.DETACHED;
				detachToObject();
				break;
			case DETACHED:
				attachState = AttachmentState.ATTACHED;
				attachToLocation();
				break;
		}
		invalidateOptionsMenu();
	}

	/**
	 * Expects the current location to be set; it becomes the fixed location, and the object is
	 * then drawn on the map instead of on the overlay.
	 */
	private void attachToLocation() {
		map.getProjection();
		LatLng coor = geoobject.getCurrentLocation();
		Double[] loc = { coor.latitude, coor.longitude };
		geoobject.setLocation(loc);
		targetView.setVisibility(View.GONE);
		redrawOnMap();
	}

	/**
	 * Copies the fixed location back into the current location, then animates the camera so the
	 * map centre matches the object's centre. Zoom, tilt and bearing are kept.
	 */
	private void detachToObject() {
		Double[] loc = geoobject.getLocation();
		LatLng coor = new LatLng(loc[0], loc[1]);
		geoobject.setCurrentLocation(coor);
		LatLng center = geoobject.getCenterObjectLocation(coor);
		CameraPosition camPos = map.getCameraPosition();
		CameraPosition newCamPos = new CameraPosition(center, camPos.zoom,
				camPos.tilt, camPos.bearing);
		map.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos),
				cameraCallback);
	}
	
	/**
	 * Switches only between satellite and normal maps; any other map type is left unchanged.
	 */
	private void toggleMapType() {
		switch (map.getMapType()) {
			case GoogleMap.MAP_TYPE_SATELLITE:
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mapToggleButton.setImageResource(R.drawable.btn_toggle_map_first);
				break;
			case GoogleMap.MAP_TYPE_NORMAL:
				map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				mapToggleButton.setImageResource(R.drawable.btn_toggle_map_second);
				break;
		}
	}

	/**
	 * Zooms one level relative to the camera; the button states are then updated through
	 * onCameraChange.
	 */
	private void zoomOut() {
		float zoomLevel = map.getCameraPosition().zoom;
		CameraUpdate cam = CameraUpdateFactory.zoomTo(zoomLevel - 1);
		map.animateCamera(cam);
	}

	private void zoomIn() {
		float zoomLevel = map.getCameraPosition().zoom;
		CameraUpdate cam = CameraUpdateFactory.zoomTo(zoomLevel + 1);
		map.animateCamera(cam);
	}

	/**
	 * The grid-step label appears only while DETACHED and is rebuilt from preferences on each
	 * call.
	 */
	final void updateAttachIcon() {
		int iconId = -1;
		switch (attachState) {
			case ATTACHED:
				iconId = R.drawable.btn_dettach_object;
				gridStepView.setVisibility(View.GONE);
				break;
			case DETACHED:
				iconId = R.drawable.btn_attach_object;
				gridStepView.setVisibility(View.VISIBLE);
				// The grid step is stored as a string preference, default 1000 metres; a
				// non-numeric value falls back to the default.
				float stepGrid;
				try {
					stepGrid = Float.parseFloat(preferences
							.getString("step_grid", String.valueOf(1000.0f)));
				} catch (NumberFormatException e) {
					stepGrid = 1000.0f;
				}
				gridStepView.setText(getString(R.string.step_grid)
						+ "\n\r" + String.valueOf(stepGrid) + " " + getString(R.string.meter));
				break;
		}

		// Each attach state sets iconId, so the -1 start value is always replaced.
		attachButton.setImageDrawable(getResources().getDrawable(iconId));
	}

	/**
	 * Drawer position 0 opens the camera; positions 1 to 6 open GeosActivity on the tab with the
	 * same number.
	 */
	@Override
	public void selectItem(int position) {
		Intent intent = null;
		switch (position) {
			case 0:
				intent = new Intent(this, CameraActivity.class);
				break;
			case 1:
				intent = new Intent(this, GeosActivity.class);
				intent.putExtra("open_tab", 1);
				break;
			case 2:
				intent = new Intent(this, GeosActivity.class);
				intent.putExtra("open_tab", 2);
				break;
			case 3:
				intent = new Intent(this, GeosActivity.class);
				intent.putExtra("open_tab", 3);
				break;
			case 4:
				intent = new Intent(this, GeosActivity.class);
				intent.putExtra("open_tab", 4);
				break;
			case 5:
				intent = new Intent(this, GeosActivity.class);
				intent.putExtra("open_tab", 5);
				break;
			case 6:
				intent = new Intent(this, GeosActivity.class);
				intent.putExtra("open_tab", 6);
				break;

		}
		NavUtils.navigateUpTo(this, intent);
	}

	/**
	 * Called during every camera move, including the animation started by detachToObject.
	 */
	@Override
	public void onCameraChange(CameraPosition pos) {
		if (pos.zoom != currentZoom) {
			updateZoomButtons(pos.zoom);
		}
		if (attachState == AttachmentState.DETACHED) {
			if (followCenter) {
				// The object's location is derived from the map centre, so panning the map moves
				// the detached object under the overlay.
				LatLng coors = geoobject.getLocationFromCenterCoordinates(pos.target);
				geoobject.setCurrentLocation(coors);
			}
			targetView.invalidate();
			updateCoordinateLabels();
			followCenter = true;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imb_object_attach:
				toggleAttachment();
				updateAttachIcon();
				break;
			case R.id.imb_toggle_map:
				toggleMapType();
				break;
			case R.id.imb_zoom_map_plus:
				zoomIn();
				break;
			case R.id.imb_zoom_map_minus:
				zoomOut();
				break;
		}
	}
	
	/**
	 * All setup happens only when the "path_to_project" extra is present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		title = getResources().getString(R.string.geoobject);
		getActionBar().setTitle(title);
		Intent intent = getIntent();
		String path = intent.getStringExtra("path_to_project");
		if (path != null) {
			projectDir = new File(path);

			databaseHelper = ProjectDb.getInstance(this);

			File colorSettingsFile = new File(StorageDirs.getParamDir(),
					"Color.json");
			// Colours come from Color.json in the parameters folder; if that file is missing or
			// fails to load, the default values are used.
			if (colorSettingsFile != null && colorSettingsFile.exists())
				colorSettings = ColorSettingsLoader.loadColorSettings(colorSettingsFile);
			if (colorSettings == null)
				colorSettings = ColorSettings.initBaseValue(this);

			// reading a name of the file from intent and create a object anew
			// from base information
			String key_path = intent.getStringExtra("key_geoobject_path");

			// The loaded file's path is kept, so saving under a new name removes it.
			if (key_path != null) {
				filePath = new File(StorageDirs.getObjectsDirIn(projectDir), key_path)
						.getAbsolutePath();
				geoobject = GeoobjectStorage.load(new File(filePath));
			}
			// Runs both for a new object and when loading failed. The name is built by
			// FileNames.nextNumberedName from the localized base name and the existing ".gobj"
			// files.
			if (geoobject == null) {
				geoobject = new Geoobject();
				File[] files = StorageDirs.getObjectsDirIn(projectDir)
						.listFiles(new EntryFilter("gobj"));
				String name = getResources()
						.getString(R.string.geoobject);
				String geoobjectName = FileNames.nextNumberedName(name,
						".gobj", files);
				geoobject.setGeoobjectName(geoobjectName);
			}
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			rootLayout = (LinearLayout) inflater.inflate(
					R.layout.activity_geoobject_viewer, null);
			setContent(rootLayout);

			drawerToggle = createDrawerToggle();
			drawerLayout.setDrawerListener(drawerToggle);
			// Preferences must be assigned before populateFields, whose call to updateAttachIcon
			// reads the grid step from them.
			preferences = PreferenceManager
					.getDefaultSharedPreferences(this);

			// findViews must come before populateFields and updateObjectControls, which write into
			// the views it looks up.
			findViews();
			populateFields();
			updateObjectControls();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the drawer open no items are inflated, so the drawer has the action bar to itself.
		if (!isDrawerOpen()) {
			getMenuInflater().inflate(R.menu.menu_geoobject_viewer_activity,
					menu);
		}
		return true;
	}
	
	@Override
	public void onGlobalLayout() {
		// The first layout after findViews is the point where the map has a size and can be
		// fitted.
		if (!mapReady) {
			mapReady = true;
			fitMapToObject();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
			case android.R.id.home:
				// UP button id in the top left
				String parentActivity = getIntent().getStringExtra(
						"key_parent_activity_class");
				// With no parent extra, Up does nothing. A ProjectActivity parent reopens tab 3 of
				// the same project, and any other parent only finishes this activity.
				if (parentActivity != null) {
					if (parentActivity.equals(ProjectActivity.class
							.getCanonicalName())) {
						intent = new Intent(this, ProjectActivity.class);
						intent.putExtra("key_tab_index", 3);
						intent.putExtra("path_to_project",
								projectDir.getAbsolutePath());
					}
					if (intent != null)
						NavUtils.navigateUpTo(this, intent);
					else
						finish();
				}
				break;
			case R.id.menu_item_geoobject_help:
				Intent help = new Intent(this, HelpActivity.class);
				help.putExtra("key_help_activity_property", 5);
				startActivity(help);
				break;
			case R.id.menu_item_geoobject_edit_location:
				// The dialog starts from the current location, and its result is handled by
				// ObjectPlacementListener.
				EditLocationDialog editLocationDialog = new EditLocationDialog();
				editLocationDialog.setLocation(geoobject.getCurrentLocation());
				editLocationDialog.setListener(new ObjectPlacementListener(this));
				editLocationDialog.show(getSupportFragmentManager(), "dialog_location");
				break;
			case R.id.menu_item_geoobject_save:
				saveGeoobject();
				break;
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While the drawer is open, no items exist to update. Save is enabled only while ATTACHED,
		// because saveGeoobject needs a fixed location.
		if (!isDrawerOpen()) {
			boolean showHelp = preferences.getBoolean("show_help", true);
			menu.findItem(R.id.menu_item_geoobject_help).setVisible(showHelp);

			switch (attachState) {
				case ATTACHED:
					menu.findItem(R.id.menu_item_geoobject_save).setEnabled(true);
					break;
				case DETACHED:
					menu.findItem(R.id.menu_item_geoobject_save).setEnabled(false);
					break;
			}
		}

		return true;
	}
}
