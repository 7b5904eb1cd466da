/*
 * Saves a Settings object to a file and reads it back through the sclIO file object list with a
 * JSON stream adapter. Both methods swallow every exception: save returns the given file whether
 * or not writing succeeded, and load returns null on any failure.
 */
package ru.zalritia.geoscamera.settings;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsStorage {

	public static File save(File file, Settings settings) {
		/*
		 * Cбросить настройки в файл формата JSON.
		 */
		try {
			CFileObjectList settingsFile = new CFileObjectList(); 
			settingsFile.setCreateObjectFunction(new SettingsSaveNameCreator());
			settingsFile.setCreateObjectFunction(new ObjectIdCreator());
			CFileStorageParameters params = new CFileStorageParameters();
			params.setFileName(file.getAbsolutePath());			
			params.setStreamAdapter(new JSONStreamAdapter());
			params.setFileMode(FileMode.FILE_WRITE);
			settingsFile.open(params);
			try {
				settingsFile.addObject(settings);
			} finally {
				settingsFile.close();
			}
			
		} catch (Exception e) {
		} 
		return file;
	}

	public static Settings load(File file) {
		/*
		 * Прочитать настройки из файла формата JSON.
		 */
		List<Settings> settings = null;
		try {
			CFileObjectList settingsFile = new CFileObjectList(); 
			settingsFile.setCreateObjectFunction(new SettingsLoadNameCreator());
			CFileStorageParameters params = new CFileStorageParameters();
			params.setFileName(file.getAbsolutePath());
			params.setStreamAdapter(new JSONStreamAdapter());
			params.setFileMode(FileMode.FILE_READ);
			settingsFile.open(params);
			Object[] object;
			try {
				// The objects are collected before close().
				object = settingsFile.getObjects();
			} finally {
				settingsFile.close();
			}
			settings = new ArrayList<Settings>();
			for(int i = 0; i < object.length; i++) {
				// Objects that are not Settings instances are skipped.
				if (Settings.class.isInstance(object[i])) {
					settings.add((Settings)object[i]);
				}
			}
			
			
		} catch (Exception e) {
			settings = null;
		}
		// Returns the first Settings found. Example: a file holding one other object and then one
		// Settings returns that Settings; an empty result gives null.
		if (settings == null || settings.size() <= 0) return null;
		return (Settings) settings.get(0);
	}
}
