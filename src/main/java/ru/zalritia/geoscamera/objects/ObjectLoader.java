/*
 * Saves one MapObject to a JSON file and loads it back through the library's CFileObjectList. That
 * list needs factory objects to rebuild typed objects from the type names or ids it stored. Each
 * method builds storage parameters, opens the list, does one operation and closes it. Any
 * exception is swallowed.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.objects.types.MapObject;

public class ObjectLoader
{	
	/**
	 * Writes obj as the only entry of a file opened for writing, and returns objFile, or null when
	 * the write failed.
	 */
	public static File saveObject(File objFile, MapObject obj)
	{						
		try
		{
			CFileObjectList objList = new CFileObjectList();
			objList.setCreateObjectFunction(new FileObjectNameFactory());
			objList.setCreateObjectFunction(new IdObjectFactory());
			CFileStorageParameters parameters = new CFileStorageParameters();
			parameters.setFileName(objFile.getAbsolutePath());
			parameters.setStreamAdapter(new JSONStreamAdapter());
			parameters.setFileMode(FileMode.FILE_WRITE);
			objList.open(parameters);
			try {
				objList.addObject(obj);
			} finally {
				objList.close();
			}
		}
		catch (Exception ex) {
			return null;
		}
		
		return objFile;
	}
	
	public static MapObject loadObject(File objFile)
	{
		ArrayList<MapObject> tempObjectList = null;

		try
		{
			CFileObjectList objList = new CFileObjectList();
			// Stored type names are turned back into objects by ObjectNameFactory, which asks
			// ObjectTypeFactory.
			objList.setCreateObjectFunction(new ObjectNameFactory());
			
			CFileStorageParameters parameters = new CFileStorageParameters();
			parameters.setFileName(objFile.getAbsolutePath());
			parameters.setStreamAdapter(new JSONStreamAdapter());
			parameters.setFileMode(FileMode.FILE_READ);
			objList.open(parameters);			
			Object[] objects;
			try {
				objects = objList.getObjects();
			} finally {
				objList.close();
			}
			
			tempObjectList  = new ArrayList<MapObject>();
			// Any read entry that is not a MapObject instance is dropped.
			for (int i = 0; i < objects.length; i++) {
				if (MapObject.class.isInstance(objects[i]))
					tempObjectList.add((MapObject) objects[i]);
			}
		}
		catch (Exception ex) {}
		
		// Returns the first MapObject read, or null if loading threw or the file held none.
		return tempObjectList != null && tempObjectList.size() > 0 ? tempObjectList.get(0) : null;
	}
	
}
