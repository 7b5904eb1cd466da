/*
 * Reads and writes ColorSettings as JSON through a CFileObjectList opened on a file with a
 * JSONStreamAdapter. Saving adds the one settings object and closes the list. Loading collects
 * every ColorSettings among the objects read and returns the first. Both methods swallow failures:
 * save still returns the file, and load returns null, which the editor replaces with base values.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import java.io.File;
import java.util.ArrayList;

public class ColorSettingsLoader {

	/**
	 * The same file is returned whether writing succeeded or threw, so the return value says
	 * nothing about success.
	 */
	public static File saveColorSettings(File file, ColorSettings colorSetting) {

		try {

			CFileObjectList objectList = new CFileObjectList();
			objectList.setCreateObjectFunction(new ObjectNameCreator());
			objectList.setCreateObjectFunction(new ObjectIdCreator());
			CFileStorageParameters fileStorageParameters = new CFileStorageParameters();

			fileStorageParameters.setFileName(file.getAbsolutePath());
			fileStorageParameters.setStreamAdapter(new JSONStreamAdapter());
			fileStorageParameters.setFileMode(FileMode.FILE_WRITE);
			objectList.open(fileStorageParameters);
			try {
				objectList.addObject(colorSetting);
			} finally {
				objectList.close();
			}
			return file;
		} catch (Exception e) {
			return file;
		}
	}

	public static ColorSettings loadColorSettings(File file) {

		ArrayList<ColorSettings> listColorSetting = null;

		try {
			CFileObjectList objectList = new CFileObjectList();
			objectList.setCreateObjectFunction(new DotsNameFactory());
			CFileStorageParameters xfp = new CFileStorageParameters();
			xfp.setFileName(file.getAbsolutePath());
			xfp.setStreamAdapter(new JSONStreamAdapter());
			xfp.setFileMode(FileMode.FILE_READ);

			objectList.open(xfp);
			Object[] listObjects;
			try {
				listObjects = objectList.getObjects();
			} finally {
				objectList.close();
			}

			listColorSetting = new ArrayList<ColorSettings>();

			for (int i = 0; i < listObjects.length; i++) {
				// Objects of any other class in the file are skipped, so an empty file or one with
				// no ColorSettings makes the method return null.
				if (ColorSettings.class.isInstance(listObjects[i])) {
					ColorSettings gstColorSetting = (ColorSettings) listObjects[i];
					listColorSetting.add(gstColorSetting);
				}
			}
		} catch (Exception e) {
			listColorSetting = null;
		}
		if (listColorSetting != null && listColorSetting.size() > 0) {
			return listColorSetting.get(0);
		}
		return null;
	}
}
