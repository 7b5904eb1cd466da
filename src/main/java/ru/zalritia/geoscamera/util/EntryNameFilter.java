package ru.zalritia.geoscamera.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Принимает только каталоги; используется при выборе папки (StorageDirs.listFileNames).
 */
public class EntryNameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return new File(dir, name).isDirectory();
	}
}
