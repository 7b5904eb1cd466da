/*
 * Marks the viewer's filter as changed when the name or description text is edited, so the Save
 * item appears.
 */
package ru.zalritia.geoscamera.filters;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {

	final FilterViewerActivity viewer;

	FilterTextWatcher(FilterViewerActivity viewer) {
		this.viewer = viewer;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		viewer.markChanged();
	}
}
