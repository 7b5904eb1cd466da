/*
 * Keeps one process-wide LRU cache of GeoPhoto objects keyed by file path. Geodata is read from
 * the image file only on a cache miss, and the result is stored for later lookups. getInstance
 * lazily creates the cache with 100 entries. resetInstance empties the current cache and replaces
 * it with a new one of the requested size.
 */
package ru.zalritia.geoscamera.geophoto;

import android.util.Log;

import ru.zalritia.geoscamera.App;

public class GeoPhotoCache {
	private static GeoPhotoCache instance;
	private final String TAG = "GeosPhotoCachedLoader";
	private final boolean debug = App.debugMode && false;
	
	public static int MAX_CACHE_SIZE = 1000;
	public static int DEFAULT_CACHE_SIZE = 100;
	
	private android.support.v4.util.LruCache<String, GeoPhoto> photos;

	private GeoPhotoCache(){
		photos = new android.support.v4.util.LruCache<String, GeoPhoto>(DEFAULT_CACHE_SIZE);
	}
	
	private GeoPhotoCache(int cacheSize){
		photos = new android.support.v4.util.LruCache<String, GeoPhoto>(cacheSize);
	}
	
	public static GeoPhotoCache getInstance(){
		if (instance == null){
			instance = new GeoPhotoCache();
		}
		return instance;
	}

	/**
	 * Anyone still holding the old instance keeps a cache that is now empty. For example,
	 * resetInstance(500) installs a fresh, empty cache of 500 entries.
	 */
	public static GeoPhotoCache resetInstance(int cacheSize){
		if (instance != null){
			instance.getCache().evictAll();
		}
		instance = new GeoPhotoCache(cacheSize);
		return instance;
	}

	public GeoPhoto getPhoto(String path){
		GeoPhoto photo = null;

		// A null path returns null before the cache is touched, because LruCache rejects null
		// keys.
		if(path == null){
			return null;
		}

		photo = photos.get(path);
		if (photo != null){
			if(debug)
				Log.d(TAG, "GeosPhoto from cache. Path = "+path);
		}
		else{
			if(debug)
				Log.d(TAG, "New GeosPhoto. Path = "+path);

			int version = GeoPhotoManager.doesFileContainGeosData(path);

			if(debug)
				Log.d(TAG, "Geos version = "+version);
			
			// Загрузка геоданных из файла изображения
			photo = GeoPhotoManager.readFromFile(path);
			photo.setPath(path);	// устанавливаем путь к файлу изображения
			photos.put(path, photo);
		}
		return photo;
	}

	public android.support.v4.util.LruCache<String, GeoPhoto> getCache(){
		return photos;
	}
	
	public int size(){
		return photos.size();
	}
}
