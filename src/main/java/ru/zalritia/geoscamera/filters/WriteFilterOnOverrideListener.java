/*
 * Writes the viewer's filter file when an override is confirmed through the dialog callback.
 */
package ru.zalritia.geoscamera.filters;

import ru.zalritia.geoscamera.dialog.OverrideListener;

class WriteFilterOnOverrideListener implements OverrideListener {
	final FilterViewerActivity viewer;

	WriteFilterOnOverrideListener(FilterViewerActivity viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onOverrideConfirmed() {
		viewer.writeFilterFile();
	}
}
