/*
 * Chooses how the file explorer lists entries: through StorageDirs, every entry, or filter matches
 * only.
 */
package ru.zalritia.geoscamera.helpers;

public enum ExplorerMode {
	DIRECTORIES,
	ALL_FILES,
	SAME_FILES
}
