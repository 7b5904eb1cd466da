/*
 * Viewer modes; EDIT_DATA is set while the geo marker is editable.
 */
package ru.zalritia.geoscamera.geophoto;

enum ViewMode {
	NORMAL,
	EDIT_DATA
}
