/*
 * Shows a dialog with a map of the given photo files: a marker at each photo's location and the
 * time span the photos cover. The caller sets paths and folder before the dialog is shown.
 * onCreateDialog builds the view and registers a layout listener, and the first global layout
 * starts LoadPointsTask. That task fills dates, points and bounds, then calls back into
 * updateDates and showPhotosOnMap. The embedded MapView receives the create, resume, pause and
 * destroy calls, and paths and folder survive recreation through the saved state bundle.
 */
package ru.zalritia.geoscamera.geophoto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.util.DateUtils;

public class GeoPhotosMapDialog extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {
	private MapView mapView;
	TextView startTimeView;
	TextView endTimeView;
	/**
	 * Must be non-null by the first layout, because LoadPointsTask sizes its point list from its
	 * length.
	 */
	String[] paths;
	/**
	 * Filled by LoadPointsTask; index 0 feeds the start label and index 1 the end label. Stays
	 * null until loaded.
	 */
	long[] dates;
	
	LinearLayout progressLayout;
	ProgressBar progressBar;
	GoogleMap map;
	/**
	 * onGlobalLayout fires on every layout pass, so this flag makes the points load only once per
	 * dialog instance.
	 */
	private boolean layoutDone;
	ArrayList<LatLng> points;
	/**
	 * Box around all valid points, or null when none were found, in which case showPhotosOnMap
	 * neither moves the camera nor adds markers.
	 */
	LatLngBounds bounds;
	File folder;

	private final String TAG = "GeoPhotosMapDialog";
	private final boolean debug = App.debugMode && false;
    
    private final int MODE_START = 0;
    private final int MODE_END = 1;

	/**
	 * A MapHandler created along with the dialog, so its messages run on the thread that
	 * constructed the dialog, even when sent from the loading task's background work.
	 */
	Handler handler = new MapHandler(this);

	public static GeoPhotosMapDialog newInstance(){
    	GeoPhotosMapDialog f = new GeoPhotosMapDialog();
        return f;
    }
	
	/**
	 * Each label shows its formatted date when the value is above zero. It shows placeholder text
	 * when dates is null or the value is zero or negative, e.g. {0, 1700} fills only the end label
	 * with a date.
	 */
	final void updateDates() {
		if (dates == null){
			startTimeView.setText("Дата не определена");
			endTimeView.setText("Дата не определена");
		}else{
			String time = null;
			if (dates != null && dates[0]>0){
				time = DateUtils.formatDateTime(dates[0]);
				startTimeView.setText(time);
			}else{
				time = "Дата не определена";
				startTimeView.setText(time);
			}
			if (dates != null && dates[1]>0){
				time = DateUtils.formatDateTime(dates[1]);
				endTimeView.setText(time);
			}else{
				time = "Дата не определена";
				endTimeView.setText(time);
			}
		}
	}
	
	final void showPhotosOnMap(){
		if(debug)
			Log.v(TAG, "showGeoPhotosOnMap");
		if (bounds != null){
			// The 50 is padding in pixels around the points. This bounds-based camera move needs
			// the map already laid out, which holds here because loading starts only after the
			// first global layout.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
			map.moveCamera(cu);
			for (LatLng point : points){
				MarkerOptions mo = new MarkerOptions();
				mo.position(point);
				map.addMarker(mo);
			}
		}
	}	
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(debug)
			Log.v(TAG, "onCreateDialog");
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GeosAlertBuilder dialogBuilder = new GeosAlertBuilder(getActivity());
        
        View dialogView = inflater.inflate(R.layout.dialog_geophotos_bunch_viewer, null);
        
        startTimeView = (TextView) dialogView.findViewById(R.id.start_time);
        endTimeView = (TextView) dialogView.findViewById(R.id.end_time);
        
        mapView = (MapView) dialogView.findViewById(R.id.map_view);
        // The MapView must receive onCreate with the saved state before its map is requested.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        
        progressLayout = (LinearLayout) dialogView.findViewById(R.id.layout_progress);
        progressBar = (ProgressBar) progressLayout.findViewById(R.id.progress);
        
        dialogBuilder.setTitle(R.string.geophotos_map);
        dialogBuilder.setCustomView(dialogView);
        
        // Deferring to the layout callback means point loading begins only once the map view has
        // been measured and placed.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		return dialogBuilder.create();
    }
	
	public void setFolder(File folder){
		this.folder = folder;
	}
	
	public void setPaths(String[] paths){
		this.paths = paths;
	}
	
	/**
	 * Paths and folder are kept across recreation, since they are set only by the caller.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			paths = savedInstanceState.getStringArray("paths");
			folder = (File) savedInstanceState.getSerializable("folder");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("paths", paths);
		outState.putSerializable("folder", folder);
	}

	@Override
	public void onDestroy() {
		if(debug)
			Log.v(TAG, "onDestroy");
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onGlobalLayout() {
		
		if(debug)
			Log.v(TAG, "onGlobalLayout");
		if (!layoutDone){
			layoutDone = true;
			new LoadPointsTask(this).execute(new Void[0]);
		}
	}

	@Override
	public void onPause() {
		if(debug)
			Log.v(TAG, "onPause");
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		if(debug)
			Log.v(TAG, "onResume");
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if(debug)
			Log.v(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

}
