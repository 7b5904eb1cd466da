/*
 * Stores one logo per JSON file and reads it back. Saving opens the file in write mode, registers
 * name- and id-based object creators, adds the logo, and closes the list even if adding fails.
 * Loading reads every object, keeps the Logo instances and returns the first with all its parts
 * made visible. Any exception ends in a null result.
 */
package ru.zalritia.geoscamera.logo;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads and writes logos as JSON object lists through CFileObjectList; failures are not thrown but
 * come back as null.
 */
public class LogoFiles {

	/**
	 * Сохраняет логотип в файл.
	 * */
	public static File saveLogo(File filename, Logo logo) {
		try {
			CFileObjectList fin;
			fin = new CFileObjectList();
			fin.setCreateObjectFunction(new LogoNameCreator());
			fin.setCreateObjectFunction(new LogoIdCreator());
			CFileStorageParameters params = new CFileStorageParameters();
			
			params.setFileName(filename.getAbsolutePath());
			params.setStreamAdapter(new JSONStreamAdapter());
			params.setFileMode(FileMode.FILE_WRITE);
			fin.open(params);
			try {
				fin.addObject(logo);
			} finally {
				fin.close();
			}
		} catch (Exception e) {
			// A null return tells callers the write failed; on success the File argument is
			// returned.
			return null;
		}

		return filename;
	}

	/**
	 * Загружает логотип из файла.
	 * */
	public static Logo loadLogo(File filename) {

		Object [] objects = null;
		ArrayList<Logo> logoObjects = null;
		
		try {
			CFileObjectList fout;
			fout = new CFileObjectList();
			fout.setCreateObjectFunction(new LogoReadNameCreator());
			CFileStorageParameters params = new CFileStorageParameters();
			
			params.setFileName(filename.getAbsolutePath());
			params.setStreamAdapter(new JSONStreamAdapter());
			params.setFileMode(FileMode.FILE_READ);
			fout.open(params);
			try {
				objects = fout.getObjects();
			} finally {
				fout.close();
			}
			
			logoObjects = new ArrayList<Logo>();
			for (int i = 0; i < objects.length; i++) {
				if (Logo.class.isInstance(objects[i])) {
					logoObjects.add((Logo) objects[i]);
				}
			}
		} catch (Exception e) {
			logoObjects = null;
		}
		// The result is null when reading threw, including on a null object array, or when the
		// file held no Logo. Any Logo objects after the first are ignored.
		return logoObjects != null && logoObjects.size() > 0 ? LogoRenderer.showAllParts(logoObjects.get(0)) : null;
	}
}
