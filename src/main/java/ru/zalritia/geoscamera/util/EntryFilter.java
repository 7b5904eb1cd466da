/*
 * Keeps files whose path ends with one of the given extensions, ignoring case, and optionally
 * keeps directories too.
 */
package ru.zalritia.geoscamera.util;

import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EntryFilter implements FileFilter {

	private Set<String> extensions;
	
	public EntryFilter(String... extensions) {
		this.extensions = new HashSet<String>();
		this.acceptDirectories = false;
		for (String extension : extensions) {
			// Each extension is lowercased, trimmed and given a leading dot, so "JPG " is stored
			// as ".jpg".
			this.extensions.add("." + extension.toLowerCase().trim());
		}
	}

	private boolean acceptDirectories;  
	
	public void setAcceptDirectories(boolean acceptDirectories) {
		this.acceptDirectories = acceptDirectories;
	}
	
	@Override
	public boolean accept(File file) {
		Iterator<String> it = extensions.iterator();

		// Directories pass here only when the flag is set; otherwise they go through the extension
		// test like any file.
		if (acceptDirectories && file.isDirectory()) {
			return true;
		}

		while(it.hasNext()) {
			String extension = (String) it.next();
		    if (file.getAbsolutePath().toLowerCase().endsWith(extension)){
		        return true;
		    }
		}
		
		return false;
	}
}
