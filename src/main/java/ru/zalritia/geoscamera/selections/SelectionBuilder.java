/*
 * Builds Selection objects from photo paths. computeSelection reads each photo's metadata through
 * GeoPhotoCache to find the time span and the latitude and longitude bounds, and
 * buildSelectionFromPaths adds the bare file names. toFiles goes the other way, turning stored
 * names back into files in a project's photos directory.
 */
package ru.zalritia.geoscamera.selections;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

public class SelectionBuilder {
	
	
	
	
	

	/**
	 * Progress is reported once per path, including paths whose files are missing, so the count
	 * always reaches totalCount.
	 */
	public static Selection computeSelection(ArrayList<String> paths, ProgressListener progressListener) {
		Selection selection = new Selection();

		ArrayList<Long> dates = new ArrayList<Long>();

		ArrayList<Double> latitudes = new ArrayList<Double>();

		ArrayList<Double> longitudes = new ArrayList<Double>();

		int totalCount=paths.size();
		int currentCount=0;
		
		
		GeoPhotoCache cache = GeoPhotoCache.getInstance();
		
		for (String photoPath : paths) {
			File pFile = new File(photoPath);

			if ((pFile != null) && (pFile.exists())) {
				
				GeoPhoto geoPhoto = cache.getPhoto(pFile.getAbsolutePath());

				Long date = null;

				
				// The date text is parsed with a colon-separated pattern; null and zero results
				// are left out of the time span.
				if (geoPhoto.getDateTime() != null)
					date = DateUtils.parseDate(
							geoPhoto.getDateTime(),
							"yyyy:MM:dd HH:mm:ss");

				if ((null != date) && (0 != date)) {
					dates.add(date);
				}

				// user coordinates take precedence over sensor coordinates
				if (geoPhoto.getUserData() != null) {
					// User data wins whenever it is present, even if its values are 0. A value of
					// exactly 0 counts as no value, and latitude and longitude are filtered
					// separately, so the two lists can differ in length.
					if (geoPhoto.getUserData().getLatitude() != 0)
						latitudes.add(geoPhoto.getUserData().getLatitude());
					if (geoPhoto.getUserData().getLongitude() != 0)
						longitudes.add(geoPhoto.getUserData().getLongitude());
					
				} else if (geoPhoto.getSensorData() != null) {
					if (geoPhoto.getSensorData().getLatitude() != 0)
						latitudes.add(geoPhoto.getSensorData().getLatitude());
					if (geoPhoto.getSensorData().getLongitude() != 0)
						longitudes.add(geoPhoto.getSensorData().getLongitude());
				}
			}
			
			++currentCount;
			if(progressListener!=null)
				progressListener.updateProgress(currentCount, totalCount);			
		}
		
		// At least one photo must supply a date, a latitude and a longitude; otherwise there is no
		// selection. For example, latitudes {55.1, 55.7} give a bottom of 55.1 and a top of 55.7.
		if (dates.isEmpty() || latitudes.isEmpty() || longitudes.isEmpty())
			return null;
		selection.setTimeFirst(Collections.min(dates));
		selection.setTimeLast(Collections.max(dates));
		
		selection.setBottomLat(Collections.min(latitudes));
		selection.setLeftLong(Collections.min(longitudes));
		
	
		selection.setTopLat(Collections.max(latitudes));
		selection.setRightLong(Collections.max(longitudes));
		
			
		return selection;
	}
	
	
	/**
	 * Keeps the order and length of the input and does not check that the files exist; for
	 * example, a.jpg becomes a.jpg inside the photos directory.
	 */
	public static File[] toFiles(String[] photosNameArray, File projectDir){
		File result[];
		File photosDir = StorageDirs.getPhotosDirIn(projectDir);
		result = new File[photosNameArray.length];
		int i=0;
		for (String photo : photosNameArray) {
			File photoFile = new File(photosDir, photo);
			result[i++]=photoFile;
		}
		
		return result;
	}
	
	
	/**
	 * Returns null for an empty list or when computeSelection finds no date or position. Otherwise
	 * it returns the computed bounds plus each path's file name, in input order.
	 */
	public static Selection buildSelectionFromPaths(ArrayList<String> photosPaths, ProgressListener progressListener) {
		Selection selection=null;
		
		if(photosPaths.size()!=0){
			// 1)try get select params	
			selection = computeSelection(photosPaths, progressListener);
			if (selection == null)
				return null;
												
			ArrayList<String> selectedPhotoList = new ArrayList<String>();
			for (String photoPath : photosPaths) {
				File pFile = new File(photoPath);
				if (pFile != null) {
					String photoName = pFile.getName();
					selectedPhotoList.add(photoName);
				}
			}

			String[] photoNames = selectedPhotoList.toArray(new String[photosPaths.size()]);			
			if(photoNames != null && photoNames.length >0){	
				selection.setPhotosNames(photoNames);				
			}else 
				selection=null;									
		}
		return selection;
	}
	
	
	

}
