/*
 * Saves a single Filter to a JSON-backed file and reads one back through a CFileObjectList, which
 * builds objects during reading through factory callbacks. saveFilter opens the list in write
 * mode, adds the filter and closes it. loadFilter opens it in read mode, keeps every object that
 * is a Filter and returns the first. Both catch any exception: saving still returns the given
 * file, and loading returns null.
 */
package ru.zalritia.geoscamera.filters;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterLoader {
	
	/**
	 * Writes the filter into the given file.
	 * @param gdomFile file to write the filter to.
	 * @param filter filter to write.
	 * @return the given file, or null when writing failed.
	 */
	public static File saveFilter(File gdomFile, Filter filter){
		try {
			CFileObjectList flist = new CFileObjectList();
			ObjectNameFactory nameFactory = new ObjectNameFactory();
			IdObjectFactory idFactory = new IdObjectFactory();
			// Registers both a name-keyed and an id-keyed creation callback, so the list can build
			// objects either way.
			flist.setCreateObjectFunction(nameFactory);
			flist.setCreateObjectFunction(idFactory);
			
			CFileStorageParameters fileParams = new CFileStorageParameters();
			fileParams.setFileName(gdomFile.getAbsolutePath());
			fileParams.setStreamAdapter(new JSONStreamAdapter());
			fileParams.setFileMode(FileMode.FILE_WRITE);
			flist.open(fileParams);
			try {
				flist.addObject(filter);
			} finally {
				flist.close();
			}
		} catch (Exception e) {
			return null;
		}
		return gdomFile;
	}
	
	/**
	 * Returns the first Filter among the file's objects, skipping any object that is not a Filter.
	 * It returns null when the file holds no Filter or when any step throws.
	 */
	public static Filter loadFilter(File gdomFile){
		
		List<Filter> filters = null;
		try {
			final CFileObjectList flist = new CFileObjectList();
			FilterNameFactory factory = new FilterNameFactory();
			flist.setCreateObjectFunction(factory);
			
			final CFileStorageParameters fileParams = new CFileStorageParameters();
			fileParams.setFileName(gdomFile.getAbsolutePath());
			fileParams.setStreamAdapter(new JSONStreamAdapter());
			fileParams.setFileMode(FileMode.FILE_READ);
			flist.open(fileParams);
			Object[] filterObjects;
			try {
				filterObjects = flist.getObjects();
			} finally {
				flist.close();
			}
			filters = new ArrayList<Filter>();
							
			for (int i = 0; i < filterObjects.length; i++){
				if (Filter.class.isInstance(filterObjects[i])){
					filters.add((Filter)filterObjects[i]);
				}
			}
		} catch (Exception e) {
			filters = null;
		}
		return filters != null && filters.size() > 0 ? filters.get(0) : null;
	}
}
