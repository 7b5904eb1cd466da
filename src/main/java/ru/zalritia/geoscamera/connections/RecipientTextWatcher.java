/*
 * Each edit reads the field's tag again rather than a position fixed at construction, so changing
 * the tag moves later edits to another slot of the dialog's recipients array.
 */
package ru.zalritia.geoscamera.connections;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Writes the typed text into the dialog's recipient slot named by the field's position tag.
 */
class RecipientTextWatcher implements TextWatcher {
	final RecipientsAdapter adapter;
	private final EditText editText;

	RecipientTextWatcher(RecipientsAdapter adapter, EditText editText) {
		this.adapter = adapter;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The tag must be an Integer within the bounds of recipients; a null tag or an
		// out-of-range index throws here.
		int position = ((Integer) editText.getTag()).intValue();
		adapter.dialog.recipients[position] = s.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
