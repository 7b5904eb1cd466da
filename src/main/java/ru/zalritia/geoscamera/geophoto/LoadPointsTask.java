/*
 * Loads map points for GeoPhotosMapDialog and writes the results straight into the dialog's
 * fields. The background step reads the date bounds and looks up each path's geodata through the
 * shared photo cache. It keeps only valid coordinates as points and builds their bounding box. The
 * finishing step shows dates and markers, hides the progress panel and, if enabled, draws the
 * project geoobjects.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.util.GeoUtils;

class LoadPointsTask extends AsyncTask{
    final GeoPhotosMapDialog owner;
    
    private GeoPhotoCache cache;
    
    private LatLngBounds.Builder boundsBuilder;

	public LoadPointsTask(GeoPhotosMapDialog owner){
		super();
		this.owner = owner;
		// The dialog's paths must be set before this task is constructed. The list reserves one
		// slot per path, though photos with invalid coordinates add no point.
		owner.points = new ArrayList<>(owner.paths.length);
		cache = GeoPhotoCache.getInstance();
		boundsBuilder = LatLngBounds.builder();
	}
	
	protected Void loadPoints(Void... paths){
		int count;
		owner.dates = GeosPhotoUtils.getDateBounds(owner.paths);
        // Message 1 makes MapHandler refresh the date labels as soon as the dates are known,
        // before the per-photo scan starts.
        owner.handler.sendEmptyMessage(1);
		
		owner.progressBar.setIndeterminate(false);
		owner.progressBar.setMax(owner.paths.length);
		
		// Starting at -1 makes the first increment report 0, so for 3 paths the progress goes 0,
		// 1, 2 against a maximum of 3.
		count = -1;
		
		for (String path : owner.paths){
			count++;
			publishProgress(new Integer[]{count});

			GeoSpatialData data = GeosPhotoUtils.getGeoData(cache.getPhoto(path));
			if (data != null){
				double lat = data.getLatitude();
				double lng = data.getLongitude();
				if (GeoUtils.isValidCoordinate(lat, lng)){
					LatLng point = new LatLng(lat, lng);
					owner.points.add(point);
					boundsBuilder.include(point);
				}
			}
		}

		try{
			// build throws IllegalStateException when no point was included, for example when
			// every photo lacks valid coordinates.
			owner.bounds = boundsBuilder.build();
		} catch(IllegalStateException e){
			owner.bounds = null;	// границы точек не могут быть определены
		}
		
		return null;
	}

	protected void onPointsLoaded(Void result){
		owner.updateDates();
		owner.showPhotosOnMap();
		owner.progressLayout.setVisibility(View.GONE);
		// Project geoobjects are drawn only when the show_geoobjects preference is on; App sets it
		// on at the first start, as the settings screen shows it.
		if(PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
				.getBoolean("show_geoobjects", false)){
			Geoobject.drawProjectGeoobjectsOnMap(owner.getActivity(), 
					owner.folder, owner.map);
		}
	}
	
	protected void updateProgress(Integer... progress){
		owner.progressBar.setProgress(progress[0]);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadPoints((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onPointsLoaded((Void) result);
	}

	@Override
	protected void onPreExecute() {
		owner.progressLayout.setVisibility(View.VISIBLE);
		owner.startTimeView.setText("определяется...");
		owner.endTimeView.setText("определяется...");
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[])values);
	}
	
	
}
