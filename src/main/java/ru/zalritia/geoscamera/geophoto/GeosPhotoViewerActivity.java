/*
 * Shows a swipeable pager of geotagged photos above a map panel that marks where the current photo
 * was taken and which way the camera faced. The photo paths and starting index come from the
 * launching intent, and each page change hands the selected path to LoadPhotoTask. showPhoto
 * redraws the map overlays, coordinates, azimuth, comment and title for a photo. Map state is
 * shared across methods: zoomLevel holds the last zoom seen, currentMap switches between two map
 * slots whose type and zoom are kept in MapPreferences, and markerSource records which coordinates
 * the camera sits on. The methods here that change overlayShown or mapCollapsed call
 * invalidateOptionsMenu, because the menu's visible items depend on them.
 */
package ru.zalritia.geoscamera.geophoto;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.connections.Connection;
import ru.zalritia.geoscamera.connections.ConnectionSelectDialogFragment;
import ru.zalritia.geoscamera.dialog.TextInputDialog;
import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.map.MapTypeButton;
import ru.zalritia.geoscamera.preferences.MapPreferences;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.selections.SelectionActivity;
import ru.zalritia.geoscamera.settings.NoSettingsDialogFragment;
import ru.zalritia.geoscamera.util.ArrayUtils;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.FileFormat;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.view.ImageViewTouchViewPager;

public class GeosPhotoViewerActivity extends DrawerActivity implements
		FragmentManager.OnBackStackChangedListener, ViewPager.OnPageChangeListener, View.OnClickListener,
		GoogleMap.OnCameraChangeListener, CommentListener {

	private final String tag2 = "GeosPhotoViewerActivity";
	final boolean debug = App.debugMode && false;
	
	// layouts
	private LinearLayout rootLayout;
	private LinearLayout mapBlock;
	private FrameLayout imageBlock;

	// drawer
	protected ActionBarDrawerToggle drawerToggle;

	// menu items 
	private boolean overlayShown = false;

	// map
	private final float initialZoom = 17.0f;
	/**
	 * Last zoom applied or observed; showPhoto re-applies it to each photo, and onZoomChanged
	 * compares new camera zooms against it.
	 */
	float zoomLevel = initialZoom;
	private SupportMapFragment mapFragment;
	GoogleMap map;
	/**
	 * Selects one of two map slots, 1 or 2; MapPreferences stores a separate map type and zoom for
	 * each slot.
	 */
	int currentMap;
	/**
	 * Image block margins stored by collapseMapPanel and restored by expandMapPanel; until a
	 * collapse happens all four are zero.
	 */
	private Rect savedMargins = new Rect();

	// views
	private ImageButton zoomPlusButton;
	private ImageButton zoomMinusButton;
	private ImageButton centerMarkerButton;
	private ImageButton expandCollapseButton;
	private ImageViewTouchViewPager photoPager;
	TextView latitudeView;
	TextView longitudeView;
	TextView azimuthView;
	LinearLayout rotateMarkerControls;
	ImageButton rotateLeftButton;
	ImageButton rotateRightButton;
	ImageButton toggleMapButton;
	MapTypeButton mapTypeButton;
	LinearLayout zoomControls;
	private TextView commentView;

	// other attributes 
	String[] photoPaths;
	/**
	 * Index into photoPaths of the photo on screen; it must stay within the array, so
	 * deleteCurrentPhoto clamps it after shrinking the array.
	 */
	private int photoPosition;
	private GeosPhotoPagerAdapter pagerAdapter;
	
	/**
	 * Which data the camera is centered on, SENSOR or USER; the center-marker button switches to
	 * the other source if the photo has it.
	 */
	private GeoDataSource markerSource;
	private FragmentManager fragmentManager;
	/**
	 * When set, the next showPhoto keeps the current camera target instead of jumping to the
	 * photo's coordinates, and then clears the flag.
	 */
	private boolean needsRecenter;
	/**
	 * Present only while location data is being edited; every exit path calls exitEditMode and
	 * then sets it back to null.
	 */
	EditDataController geoDataEditor;
	/**
	 * True while the map panel and comment are hidden; back press and the expand/collapse button
	 * use it to restore the panel.
	 */
	private boolean mapCollapsed;
	
	String photoName;
	String positionText;
	
	ViewMode mode = ViewMode.NORMAL;
	GeoPhoto photo;
	/**
	 * False when the photo has no valid coordinates; onCameraChange then ignores zoom changes so
	 * the world view at zoom 0 does not update zoom state.
	 */
	private boolean hasData;
	
	GeoPhotoCache prefs;
	
	// map type
	int mapTypeIndex;
	
	/*================================================
	 *  METHODS
	 *================================================ */

	private void onZoomChanged(float newZoom) {
		// Zoom buttons are switched only when the zoom reaches or leaves a limit: with a maximum
		// of 21, going from 20 to 21 disables zoom-in, and going from 21 back to 20 enables it
		// again.
		if (debug) Log.v(tag2, "onZoomChanged");
		float oldZoom = zoomLevel;
		float maxZoom = map.getMaxZoomLevel();
		float minZoom = map.getMinZoomLevel();	
		zoomLevel = newZoom;
		if (debug) Log.d(tag2, "maxZoomLevel = " + maxZoom + "; minZoomLevel = "
				+ minZoom + "; oldZoom = " + oldZoom + "; newZoom = " + newZoom);
		
		if (oldZoom < maxZoom && newZoom == maxZoom) {
			zoomPlusButton.setEnabled(false);
		} else if (oldZoom == maxZoom && newZoom < maxZoom) {
			zoomPlusButton.setEnabled(true);
		}
		
		if (oldZoom > minZoom && newZoom == minZoom) {
			zoomMinusButton.setEnabled(false);
		} else if (oldZoom == minZoom && newZoom > minZoom) {
			zoomMinusButton.setEnabled(true);
		}
		
		// Crossing the 14.5 zoom threshold redraws the photo data on the map
		if (oldZoom > 14.5f && newZoom < 14.5f) {
			needsRecenter = true;
			showPhoto(photo);
		} else if (oldZoom < 14.5f && newZoom > 14.5f) {
			needsRecenter = true;
			showPhoto(photo);
		}
	}

	/**
	 * Sends the current photo only when the connection has settings and a stored password; without
	 * a password a TextInputDialog asks for it, and without settings a warning dialog is shown. A
	 * null connection does nothing.
	 */
	final void ensureConnectionReady(Connection con) {
		if (con != null) {
			if (con.isConnectionSettingsEntered()) {
				if (con.isPasswordContains()) {
					sendFileToConnection(con);
				} else {
					TextInputDialog tid = TextInputDialog
							.newInstance(getResources().getString(
									R.string.password));
					tid.setListener(new GeosConnectionListener(this));
					tid.setConnection(con);
					tid.show(getSupportFragmentManager(),
							"password_dialog");
				}
			} else {
				FragmentManager fm = getSupportFragmentManager();
				NoSettingsDialogFragment con1 = new NoSettingsDialogFragment();
				con1.show(fm, "warning_dialog1");
			}
		}
	}

	/**
	 * map.clear removes every previous overlay, so project geoobjects are drawn again before the
	 * photo's sector. Sensor data is checked first and user data second, so when both have valid
	 * coordinates the user data wins both data and markerSource, although sectors for both are
	 * drawn.
	 */
	final void showPhoto(GeoPhoto photo) {
		if (photo != null) {
			updateTitle(photo);
			commentView.setText(photo.getComment());
			map.clear();
			drawProjectGeoobjects();
			GeoSpatialData data = null;

			if (photo.hasSensorData() && GeoUtils.isValidCoordinate(
					photo.getSensorData().getLatitude(),
					photo.getSensorData().getLongitude())) {
				// The stored zoom is re-applied before the sector is drawn, so a photo opened
				// after a zoom change keeps the zoom in use.
				float currentZoom = map.getCameraPosition().zoom;
				if (zoomLevel != currentZoom) {
	        		CameraUpdate update = CameraUpdateFactory.zoomTo(zoomLevel);
	        		map.moveCamera(update);
	        	} 
				data = photo.getSensorData();
				GeoMapOverlays.showSectorForType(data, map, false);
				markerSource = GeoDataSource.SENSOR;
			}

			if (photo.hasUserData() && GeoUtils.isValidCoordinate(
					photo.getUserData().getLatitude(),
					photo.getUserData().getLongitude())) {
				float currentZoom = map.getCameraPosition().zoom;
				if (zoomLevel != currentZoom) {
	        		CameraUpdate update = CameraUpdateFactory.zoomTo(zoomLevel);
	        		map.moveCamera(update);
	        	} 
				data = photo.getUserData();
				GeoMapOverlays.showSectorForType(data, map, false);
				markerSource = GeoDataSource.USER;
			}

			// No valid coordinates: the camera goes to 0,0 at zoom 0, the center button is hidden
			// and the text fields show zero values.
			if (data == null) {
				hasData = false;
				centerMarkerButton.setVisibility(View.INVISIBLE);
				CameraUpdate update = CameraUpdateFactory
						.newCameraPosition(new CameraPosition(new LatLng(0,
								0), 0, 0, 0));
				map.moveCamera(update);

				latitudeView.setText(CoordinateFormatter.formatCoordinate(0.0));
				longitudeView.setText(CoordinateFormatter
						.formatCoordinateText(0.0));
				azimuthView.setText(CoordinateFormatter.formatDegrees(0.0f));
				
			} else {
				hasData = true;
				centerMarkerButton.setVisibility(View.VISIBLE);
        		LatLng coords = new LatLng(data.getLatitude(), data.getLongitude());
        		// After a threshold crossing the redraw must not move the map away from where the
        		// user zoomed, so only the zoom is re-applied at the current target.
        		if (needsRecenter) {
        			needsRecenter = false;
            		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, zoomLevel);
            		map.moveCamera(update);
        		} else {
            		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(coords, zoomLevel);
            		map.moveCamera(update);
        		}
        		
				latitudeView.setText(CoordinateFormatter.formatCoordinate(data
						.getLatitude()));
				longitudeView.setText(CoordinateFormatter
						.formatCoordinateText(data.getLongitude()));
				azimuthView.setText(CoordinateFormatter.formatDegrees(data
						.getAzimuth()));
			}
		}
	}

	/**
	 * The project name is the last path segment of the intent's path_to_project extra; only the
	 * current photo's path is sent.
	 */
	private void sendFileToConnection(Connection con) {
		String pathToProject = getIntent().getStringExtra("path_to_project");
		File projectDirectory = new File(pathToProject);
		String projectName = projectDirectory.getName();
		String[] files = new String[1];
		files[0] = photoPaths[photoPosition];
		con.sendFilesToConnection(files, projectName, this);
	}

	/**
	 * The subtitle shows a 1-based position: photoPosition 2 in an array of 10 paths gives "3/10".
	 */
	private void updateTitle(GeoPhoto photo) {
		int pos = photoPosition + 1;
		int size = photoPaths.length;
		photoName = photo.getName();
		positionText = pos + "/" + size;

		getActionBar().setTitle(photoName);
		getActionBar().setSubtitle(positionText);
	}
	
	/**
	 * The image is chosen from currentMap: slot 1 gives the first image, slot 2 the second, and
	 * any other value leaves the button as it is.
	 */
	private void updateMapControlsImage(int mapType) {
		if (debug) Log.v(tag2, "toggleMapControlsImageIfNeed " + mapType);
		switch (currentMap) {
		case 1:
			toggleMapButton.setImageResource(R.drawable.btn_toggle_map_first);
			break;
		case 2:
			toggleMapButton.setImageResource(R.drawable.btn_toggle_map_second);
			break;
		default:
			break;
		}
	}
	
	/**
	 * GeosDrawerToggle receives this activity twice along with the drawer layout, icon and
	 * open/close descriptions.
	 */
	private ActionBarDrawerToggle createDrawerToggle() {
		ActionBarDrawerToggle toggle = new GeosDrawerToggle(this, this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close);

		return toggle;
	}
	
	/**
	 * The chosen connection reaches GeosConnectionListener, which is built around this activity.
	 */
	private void showConnectionList() {
		ConnectionSelectDialogFragment connectionSelectDialog = new ConnectionSelectDialogFragment();
		connectionSelectDialog.setSelectionListener(new GeosConnectionListener(
				this));
		connectionSelectDialog.show(fragmentManager, "list_connection");
	}
	
	private void deleteCurrentPhoto() {
		if (debug) Log.d(tag2, "deleteCurrentGeoPhoto");
		// The array is searched by the path value after the file is gone, and the pager is told
		// its data changed before the next photo is loaded; once no paths remain the activity
		// closes.
		String photoName = photoPaths[photoPosition];
		File photoFile = new File(photoName);
		if (photoFile != null && photoFile.exists()) {
			photoFile.delete();
		}
		// photoPosition is kept, so after removal it points at the next photo, or at the new last
		// one when the last photo was deleted.
		photoPaths = ArrayUtils.remove(photoPaths, photoName);
		if (photoPaths.length > 0) {
			// Example: with 3 photos and position 2 deleted, 2 paths remain and the position
			// becomes min(2, 1) = 1.
			photoPosition = Math.min(photoPosition, photoPaths.length - 1);
			pagerAdapter.notifyDataSetChanged();
			new LoadPhotoTask(this).execute(
					photoPaths[photoPosition]);
		} else {
			finish();
		}
	}
	
	/**
	 * The info fragment is added over the whole content view and put on the back stack, so back
	 * removes it and onBackStackChanged resets overlayShown.
	 */
	private void showPhotoInfo() {
		GeoPhotoInfoFragment fragment = GeoPhotoInfoFragment
				.newInstance(photo);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(android.R.id.content, fragment);
		ft.addToBackStack((String) null);
		ft.commit();
		overlayShown = true;
		invalidateOptionsMenu();
	}

	/**
	 * Shares the current photo as a file URI in JPG format through the intent ShareUtils builds.
	 */
	private void sharePhoto() {
		String path = photoPaths[photoPosition];
		Uri file = Uri.fromFile(new File(path));
		startActivity(ShareUtils.createShareIntent(new Uri[] { file },
				FileFormat.JPG, this));
	}
	
	/**
	 * Margins are saved before being zeroed so the image can fill the space the map left, and
	 * expandMapPanel can put them back.
	 */
	private void collapseMapPanel() {
		mapBlock.setVisibility(View.GONE);
		commentView.setVisibility(View.GONE);
		expandCollapseButton.setImageResource(R.drawable.btn_collapse);
		// Store image block margins 
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageBlock.getLayoutParams();
		savedMargins.left = lp.leftMargin;
		savedMargins.right = lp.rightMargin;
		savedMargins.top = lp.topMargin;
		savedMargins.bottom = lp.bottomMargin;
		// Reset
		lp.setMargins(0, 0, 0, 0);
		imageBlock.setLayoutParams(lp);
		mapCollapsed = true;
		invalidateOptionsMenu();
	}
	
	/**
	 * Restores the margins saved by the last collapse; called from the button and from back press.
	 */
	private void expandMapPanel() {
		mapBlock.setVisibility(View.VISIBLE);
		commentView.setVisibility(View.VISIBLE);
		expandCollapseButton.setImageResource(R.drawable.btn_expand);
		// Set saved margins
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageBlock.getLayoutParams();
		lp.setMargins(savedMargins.left, savedMargins.top, savedMargins.right,
				savedMargins.bottom);
		imageBlock.setLayoutParams(lp);
		mapCollapsed = false;
		invalidateOptionsMenu();
	}
	
	/**
	 * The zoom of the slot being left is saved first, then the slot flips between 1 and 2 and the
	 * new slot's type and saved zoom are applied. A currentMap other than 1 or 2 keeps the same
	 * slot.
	 */
	private void toggleMap() {
		if (debug) Log.v(tag2, "toggleMap");
		if (debug) Log.d(tag2, "Current map = " + currentMap + "; zoom = " + zoomLevel);
		MapPreferences.setMapZoom(currentMap, zoomLevel);
		switch (currentMap) {
		case 1:
			currentMap = 2;
			break;
		case 2:
			currentMap = 1;
			break;
		default:
			break;
		}
		mapTypeIndex = applyMapType();
		mapTypeButton.setMapType(mapTypeIndex);
		applyMapZoom();
	}
	
	/**
	 * Zooms one level out from the camera's current zoom with an animation; the resulting camera
	 * change reaches onCameraChange, which updates zoomLevel and the buttons.
	 */
	private void zoomOut() {
		CameraUpdate update = CameraUpdateFactory.zoomTo(map
				.getCameraPosition().zoom - 1);
		map.animateCamera(update);
	}
	
	/**
	 * Zooms one level in from the camera's current zoom; as with zoomOut, the buttons follow
	 * through onCameraChange.
	 */
	private void zoomIn() {
		CameraUpdate update = CameraUpdateFactory.zoomTo(map
				.getCameraPosition().zoom + 1);
		map.animateCamera(update);
	}
	
	/**
	 * Sets markerSource before moving, so the next center-button press goes to user data if the
	 * photo has it; the pan lasts 150 ms and keeps the zoom.
	 */
	private void centerOnSensor() {
		markerSource = GeoDataSource.SENSOR;
		GeoSpatialData data1 = photo.getSensorData();
		CameraUpdate update1 = CameraUpdateFactory.newLatLng(new LatLng(
				data1.getLatitude(), data1.getLongitude()));
		map.animateCamera(update1, 150, null);
	}
	
	/**
	 * Pans to the user-entered coordinates over 150 ms and records USER as the current source.
	 */
	private void centerOnUser() {
		markerSource = GeoDataSource.USER;
		GeoSpatialData data2 = photo.getUserData();
		CameraUpdate update2 = CameraUpdateFactory.newLatLng(new LatLng(
				data2.getLatitude(), data2.getLongitude()));
		map.animateCamera(update2, 150, null);
	}

	/**
	 * Stored values 0 to 3 map to normal, hybrid, satellite and terrain maps; other values leave
	 * the map type unchanged but are still returned for the map type button.
	 */
	final int applyMapType() {
		if (debug) Log.v(tag2, "checkMapType");
		int mapType = MapPreferences.getMapType(currentMap);
		switch (mapType) {
		case 0:
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case 1:
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			break;
		case 2:
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		case 3:
			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			break;
		default:
			break;
		}
		updateMapControlsImage(mapType);
		return mapType;
	}
	
	/**
	 * The camera is moved only when the slot's saved zoom differs from zoomLevel; zoomLevel itself
	 * is not set here.
	 */
	private void applyMapZoom() {
		if (debug) Log.v(tag2, "checkMapZoom");
		float currentMapZoom = MapPreferences.getMapZoom(currentMap);
		if (debug) Log.d(tag2, "Current map = " + currentMap + "; map zoom = "
				+ currentMapZoom + "; mMapZoom" + zoomLevel);
		if (currentMapZoom != zoomLevel) {
			CameraUpdate update = CameraUpdateFactory.zoomTo(currentMapZoom);
			map.moveCamera(update);		
		}
	}
	
	/**
	 * Project geoobjects are drawn only when the "show_geoobjects" preference is true, which
	 * App sets to the settings screen's default, true, at the first start.
	 */
	private void drawProjectGeoobjects() {
		// The project directory is taken from the intent's path_to_project extra, the same extra
		// sendFileToConnection uses.
		String pathToProject = getIntent().getStringExtra("path_to_project");
		File projectDirectory = new File(pathToProject);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("show_geoobjects", false)) {
			Geoobject.drawProjectGeoobjectsOnMap(this, projectDirectory, map);
		}
	}
	
	/*================================================
	 *  OVERRIDES
	 *================================================ */
	
	// +LISTENERS
	
	// OnBackStackChangedListener
	@Override
	public void onBackStackChanged() {
		// An empty back stack means the info overlay is gone, so menu items hidden for it become
		// visible again.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			overlayShown = false;
			invalidateOptionsMenu();
		}
	}

	// OnPageChangeListener
	@Override
	public void onPageSelected(int position) {
		// An open location edit is dropped without saving before another photo loads, so edits
		// cannot carry over to a different photo.
		if (mode == ViewMode.EDIT_DATA) {
			geoDataEditor.exitEditMode();
			geoDataEditor = null;
		}
		photoPosition = position;
		new LoadPhotoTask(this).execute(
				photoPaths[photoPosition]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	// CommentListener
	@Override
	public void onCommentChanged(String comment) {
		// The comment is shown at once; PhotoSaveTask writes the file while it is constructed.
		photo.setComment(comment);
		commentView.setText(comment);
		new PhotoSaveTask(this, photo, photoPaths[photoPosition]);
	}

	// OnPageChangeListener
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * Position 0 opens the camera activity through navigateUpTo. Positions 1 to 6 rebuild a task
	 * with GeosActivity and pass the position as its open_tab extra.
	 */
	@Override
	public void selectItem(int position) {
		Intent intent = null;
		Intent upIntent = null;
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		switch (position) {
		case 0:
			intent = new Intent(this, CameraActivity.class);
			// falls through to navigate to the selected activity
		default:
			NavUtils.navigateUpTo(this, intent);
			break;
		case 1:
			// Add activity to task below
			stackBuilder.addParentStack(GeosActivity.class);
			// Add sequence of activities to return to
			upIntent = new Intent(this, GeosActivity.class);
			upIntent.putExtra("open_tab", 1);
			stackBuilder.addNextIntent(upIntent).startActivities();
			break;
		case 2:
			stackBuilder.addParentStack(GeosActivity.class);
			// Add sequence of activities to return to
			upIntent = new Intent(this, GeosActivity.class);
			upIntent.putExtra("open_tab", 2);
			stackBuilder.addNextIntent(upIntent).startActivities();
			break;
		case 3:
			stackBuilder.addParentStack(GeosActivity.class);
			// Add sequence of activities to return to
			upIntent = new Intent(this, GeosActivity.class);
			upIntent.putExtra("open_tab", 3);
			stackBuilder.addNextIntent(upIntent).startActivities();
			break;
		case 4:
			stackBuilder.addParentStack(GeosActivity.class);
			// Add sequence of activities to return to
			upIntent = new Intent(this, GeosActivity.class);
			upIntent.putExtra("open_tab", 4);
			stackBuilder.addNextIntent(upIntent).startActivities();
			break;
		case 5:
			stackBuilder.addParentStack(GeosActivity.class);
			// Add sequence of activities to return to
			upIntent = new Intent(this, GeosActivity.class);
			upIntent.putExtra("open_tab", 5);
			stackBuilder.addNextIntent(upIntent).startActivities();
			break;
		case 6:
			stackBuilder.addParentStack(GeosActivity.class);
			// Add sequence of activities to return to
			upIntent = new Intent(this, GeosActivity.class);
			upIntent.putExtra("open_tab", 6);
			stackBuilder.addNextIntent(upIntent).startActivities();
			break;
		}
	}
	
	/**
	 * Back first leaves edit mode, then restores a collapsed map panel when no overlay is shown,
	 * and only otherwise runs the default behavior.
	 */
	@Override
	public void onBackPressed() {
		if (mode == ViewMode.EDIT_DATA) {
			geoDataEditor.exitEditMode();
			geoDataEditor = null;
		} else if (mapCollapsed && !overlayShown) { 
			expandMapPanel();
		} else {
			super.onBackPressed();
		}
	}
	
	// OnCameraChangeListener
	@Override
	public void onCameraChange(CameraPosition position) {
		// Only a zoom different from zoomLevel is passed on; pans at the same zoom do not update
		// zoom state.
		if (position.zoom != zoomLevel) {
			if (hasData) {
				onZoomChanged(position.zoom);
			}
		}
	}
	
	// OnClickListener
	@Override
	public void onClick(View view) {
		// View ids route map controls, the expand/collapse toggle and the comment text; unknown
		// ids are ignored.
		switch (view.getId()) {
			// Map controls
		case R.id.btn_center_marker:
	        // Example: on SENSOR with user data present, a press centers on user data; the next
	        // press returns to sensor data. Without the other source the camera re-centers on the
	        // current one.
	        if (markerSource != null) {
	            switch (markerSource) {
	            case SENSOR:
	            	if (photo.hasUserData()) {
	            		centerOnUser();
	            	} else {
	            		centerOnSensor();
	            	}
	            	break;
	            case USER:
	            	if (photo.hasSensorData()) {
	            		centerOnSensor();
	            	} else {
	            		centerOnUser();
	            	}
	        		break;
	        	default:
	        		break;
	            }
	        }
			break;
		case R.id.btn_toggle_map:
			toggleMap();
			break;
		case R.id.btn_zoom_minus:
			zoomOut();
			break;
		case R.id.btn_zoom_plus:
			zoomIn();
			break;
		
		// Expand/Collapse
		case R.id.btn_expand_collapse:
			if (mapCollapsed) {
				expandMapPanel();
			} else {
				collapseMapPanel();
			}
			break;

		// Comment
		case R.id.tv_comment:
			// The dialog starts from the comment text on screen and reports the result to
			// onCommentChanged.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			EditCommentDialog dialog = new EditCommentDialog();
			dialog.setComment(commentView.getText().toString());
			dialog.setListener(this);
			dialog.show(ft, "geophoto_edit_dialog");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order matters here: the layout must be set before findViewById, the map must be taken from
	 * its fragment before applyMapType uses it, and currentMap must be 1 before the type and zoom
	 * are read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(this);
		
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// INIT VIEWS
		rootLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.activity_geosphoto_viewer, null);
		setContent(rootLayout);
		
		// Init drawer
		drawerToggle = createDrawerToggle();
		drawerLayout.setDrawerListener(drawerToggle);
		
		// Layouts
		mapBlock = (LinearLayout) findViewById(R.id.block_map);
		imageBlock = (FrameLayout) findViewById(R.id.block_image);
		
		// Map 
		mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.fragment_map);
		// The launching intent must provide the photo path array and the starting index; the index
		// defaults to 0.
		map = mapFragment.getMap();

		// Parameters from intent
		photoPaths = getIntent().getStringArrayExtra("array_of_geosphotos_paths");
		photoPosition = getIntent().getIntExtra("geosphoto_position_in_array", 0);
		
		prefs =  GeoPhotoCache.getInstance();
		
		// Find views
		commentView = (TextView) findViewById(R.id.tv_comment);
		commentView.setOnClickListener(this);
		
		latitudeView = (TextView) findViewById(R.id.tv_latitude);
		longitudeView = (TextView) findViewById(R.id.tv_longitude);
		azimuthView = (TextView) findViewById(R.id.tv_azimuth);
		
		// Rotate marker
		rotateMarkerControls = (LinearLayout) findViewById(R.id.rotate_marker_controls);
		rotateLeftButton = (ImageButton) findViewById(R.id.btn_rotate_left);
		rotateRightButton = (ImageButton) findViewById(R.id.btn_rotate_right);
		
		// Center marker
		centerMarkerButton = (ImageButton) findViewById(R.id.btn_center_marker);
		centerMarkerButton.setOnClickListener(this);	
		centerMarkerButton.setVisibility(View.INVISIBLE);

		// Toggle map
		toggleMapButton = (ImageButton) findViewById(R.id.btn_toggle_map);
		toggleMapButton.setOnClickListener(this);
		
		// Zoom in/out
		zoomControls = (LinearLayout) findViewById(R.id.zoom_controls);
		zoomPlusButton = (ImageButton) findViewById(R.id.btn_zoom_plus);
		zoomPlusButton.setOnClickListener(this);
		zoomMinusButton = (ImageButton) findViewById(R.id.btn_zoom_minus);
		zoomMinusButton.setOnClickListener(this);
		
		// Map type
		currentMap = 1;
		mapTypeButton = (MapTypeButton) findViewById(R.id.btn_map_type);
		mapTypeButton.setOnMapTypeSelectedListener(new MapTypeListener(this));
		mapTypeIndex = applyMapType();
		applyMapZoom();
		mapTypeButton.setMapType(mapTypeIndex);

		// Expand/collapse
		expandCollapseButton = (ImageButton) findViewById(R.id.btn_expand_collapse);
		expandCollapseButton.setOnClickListener(this);
		
		// Other fields
		pagerAdapter = new GeosPhotoPagerAdapter(this, fragmentManager);
		photoPager = (ImageViewTouchViewPager) findViewById(R.id.pager);
		photoPager.setAdapter(pagerAdapter);
		photoPager.setOnPageChangeListener(this);
		// A pager already on item 0 reports no page change, so the first photo is loaded directly;
		// other start positions load through onPageSelected.
		photoPager.setCurrentItem(photoPosition);
		
		if (photoPosition == 0) {
			new LoadPhotoTask(this).execute(photoPaths[photoPosition]);
		}
		
		
		// The camera listener is attached after the initial map type and zoom are applied.
		map.setOnCameraChangeListener(this);
	}

	/**
	 * While the drawer is open no items are inflated; otherwise normal and edit modes use separate
	 * menu resources.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isDrawerOpen()) {
			if (mode == ViewMode.NORMAL) {
				getMenuInflater().inflate(R.menu.menu_geosphoto_viewer, menu);
			} else if (mode == ViewMode.EDIT_DATA) {
				getMenuInflater().inflate(R.menu.menu_geosphotos_viewer_edit_mode, menu);
			}
		}

		return true;
	}
	
	/**
	 * Up navigation depends on the parent_activity_class extra: GeosActivity opens on tab 1,
	 * ProjectActivity is reached through GeosActivity on tab 2 with the project path, and
	 * SelectionActivity gets its selection file and project path back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			String parentActivityClass = getIntent().getStringExtra("parent_activity_class");
			String pathToProject = getIntent().getStringExtra("path_to_project");
			
			Intent upIntent = null;
			Intent intent = null;
			
			if (parentActivityClass.equals(GeosActivity.class.getCanonicalName())) {			
				// Add activity to task below
				upIntent = new Intent(this, GeosActivity.class);
				upIntent.putExtra("open_tab", 1);
				// When this activity runs outside its parent's task, a new back stack is built
				// instead of navigating up.
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					// Add sequence of activities to return to
					stackBuilder.addParentStack(GeosActivity.class);
					stackBuilder.addNextIntent(upIntent).startActivities();
				} else {
					NavUtils.navigateUpTo(this, upIntent);
				}
			} else if (parentActivityClass.equals(ProjectActivity.class.getCanonicalName())) {
				// Add activity to task below
				upIntent = new Intent(this, ProjectActivity.class);
				upIntent.putExtra("path_to_project", pathToProject);
				Intent subIntent = new Intent(this, GeosActivity.class);
				subIntent.putExtra("open_tab", 2);

				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
					// Add sequence of activities to return to
					stackBuilder.addParentStack(GeosActivity.class);
					stackBuilder.addNextIntent(subIntent);
					stackBuilder.addNextIntent(upIntent);
					stackBuilder.startActivities();
				} else {
					NavUtils.navigateUpTo(this, upIntent);
				}
			} else {
				if (parentActivityClass.equals(SelectionActivity.class.getCanonicalName())) {
					String pathToSelection = getIntent().getStringExtra("key_selection_file_path");
					intent = new Intent(this, SelectionActivity.class);
					intent.putExtra("key_selection_file_path", pathToSelection);
					intent.putExtra("path_to_project", pathToProject);
					intent.putExtra("key_parent_activity_class", ProjectActivity.class.getCanonicalName());
				}
				
				NavUtils.navigateUpTo(this, intent);
			}
			result = true;
			break;
		case R.id.menu_item_geosphoto_share:
			sharePhoto();
			result =  true;
			break;
		case R.id.menu_item_geosphoto_send_email:
			showConnectionList();
			result =  true;
			break;
		case R.id.menu_item_geosphoto_delete:
			deleteCurrentPhoto();
			result =  true;
			break;
		case R.id.menu_item_geos_photo_info:
			showPhotoInfo();
			result = true;
			break;
		case R.id.menu_item_edit_geos_data:
			geoDataEditor = new EditDataController(this);
			geoDataEditor.enterEditMode();
			result = true;
			break;
		case R.id.menu_item_geosphoto_help:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			helpIntent.putExtra("key_help_activity_property", 2);
			startActivity(helpIntent);
			result = true;
			break;
		// The edited data is pushed as user data, written to the file by PhotoSaveTask and
		// redrawn at once.
		case R.id.menu_item_done:
			// The edited data is read before edit mode closes, so createGeoData must be called
			// while the controller is still active.
			GeoSpatialData newData = geoDataEditor.createGeoData();
			geoDataEditor.exitEditMode();
			geoDataEditor = null;
			photo.pushUserData(newData);
			new PhotoSaveTask(this, photo, photoPaths[photoPosition]);
			showPhoto(photo);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Each item follows the overlay and panel state: info, send and share hide under an overlay,
	 * location edit also hides while the map is collapsed, and help follows the show_help
	 * preference, which defaults to true.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!isDrawerOpen()) {
			boolean prefHasShowHelp;
			// Show menu
			if (mode == ViewMode.NORMAL) {
				menu.findItem(R.id.menu_item_geos_photo_info).setVisible(!overlayShown);
				menu.findItem(R.id.menu_item_edit_geos_data).setVisible(!overlayShown && !mapCollapsed);
				// Sending to a connection is offered only while App reports it is not initialized
				// and no overlay is shown.
				menu.findItem(R.id.menu_item_geosphoto_send_email).setVisible(!App.isInitialized() && !overlayShown);
				menu.findItem(R.id.menu_item_geosphoto_share).setVisible(!overlayShown ? true : false);
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				prefHasShowHelp = prefs.getBoolean("show_help",true);
				menu.findItem(R.id.menu_item_geosphoto_help).setVisible(prefHasShowHelp);
			} else if (mode == ViewMode.EDIT_DATA) {
				
			}
		}
		return true;
	}

}
