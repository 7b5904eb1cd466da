package ru.zalritia.geoscamera.connections;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher attached before the row's text is set. It knows no row, so it changes nothing; in
 * particular it must not notify the adapter, which would rebind the row from inside getView.
 */
class AdapterTextWatcher implements TextWatcher {
	final RecipientsAdapter adapter;

	AdapterTextWatcher(RecipientsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
