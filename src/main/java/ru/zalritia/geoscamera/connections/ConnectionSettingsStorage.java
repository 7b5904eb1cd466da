/*
 * Reads and writes a single ConnectionSettingsObject as JSON through CFileObjectList storage. Each
 * call sets up file parameters, opens the list, moves objects in or out, and closes the list in a
 * finally block, so the file is released even when a read or write throws.
 */
package ru.zalritia.geoscamera.connections;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import java.io.File;
import java.util.ArrayList;

public class ConnectionSettingsStorage {
	
	/**
	 * Returns the first ConnectionSettingsObject read from the file and skips objects of other
	 * types. It returns null when opening or reading throws, or when no such object is found.
	 */
	public static ConnectionSettingsObject loadSettings(File file) {
		ArrayList<ConnectionSettingsObject> list = null;
		try {
			CFileObjectList objectList = new CFileObjectList();
			objectList.setCreateObjectFunction(new NamedConnectionFactory());
			
			CFileStorageParameters params = new CFileStorageParameters();
			params.setFileName(file.getAbsolutePath());
			params.setStreamAdapter(new JSONStreamAdapter());
			params.setFileMode(FileMode.FILE_READ);
			Object[] objects;
			try {
				objectList.open(params);
				objects = objectList.getObjects();
			} finally {
				objectList.close();
			}
			
			list = new ArrayList<ConnectionSettingsObject>();
			for ( int i = 0; i < objects.length; i++) {
				// isInstance is false for null entries, so they are skipped along with objects of
				// other types.
				if (ConnectionSettingsObject.class.isInstance(objects[i])) {
					list.add((ConnectionSettingsObject)objects[i]);
				} 
			}
		} catch (Exception e) {
			list = null;
		}
		return ((list != null && list.size() > 0) ? list.get(0) : null);
	}
	
	public static void saveSettings(File file, ConnectionSettingsObject connectionsSettingsObject) {
		try {
			CFileObjectList objectList = new CFileObjectList();
			objectList.setCreateObjectFunction(new NamedObjectFactory());
			objectList.setCreateObjectFunction(new IntegerObjectFactory());
			
			CFileStorageParameters params = new CFileStorageParameters();
			params.setFileName(file.getAbsolutePath());
			params.setStreamAdapter(new JSONStreamAdapter());
			params.setFileMode(FileMode.FILE_WRITE);
			try {
				objectList.open(params);
				objectList.addObject(connectionsSettingsObject);
			} finally {
				objectList.close();
			}
		} catch (Exception e) {}
	}
}
