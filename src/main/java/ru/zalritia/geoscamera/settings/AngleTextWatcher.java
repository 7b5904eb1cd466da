/*
 * Keeps an angle text field within 0 to 180. After each edit it drops leading zeros, clamps
 * anything above 180 to "180" and replaces non-empty text that doesn't parse with "0". The owning
 * SettingsFragment supplies the debug flag that turns on logging of every callback. Corrections go
 * through setTextSilently so they don't fire this watcher again.
 */
package ru.zalritia.geoscamera.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

class AngleTextWatcher implements TextWatcher {
	final SettingsFragment fragment;
	private EditText editText;
	
	public AngleTextWatcher(SettingsFragment settingsFragment, EditText editText) {
		this.fragment = settingsFragment;
		this.editText = editText;
	}
	
	/**
	 * Detaching the watcher around setText stops the rewrite from calling afterTextChanged
	 * recursively; it is attached again right after.
	 */
	private void setTextSilently(String text) {
		editText.removeTextChangedListener(this);
		editText.setText(text);
	    editText.addTextChangedListener(this);
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		if (fragment.debug) {
			Log.d("SettingsPreferencesFragment", "AfterTextChanged: editable = " + editable);
		}
    	Editable originalEditable = editable;
    	if (originalEditable.length() > 1) {
    		// Zeros are stripped only while another character follows and that character isn't a
    		// dot, so "007" becomes "7" while "0.5" and "0" stay as they are.
    		while (originalEditable.length() > 1 && originalEditable.charAt(0) == '0' && originalEditable.charAt(1) != '.') {
    			originalEditable = (Editable) originalEditable.subSequence(1, originalEditable.length());
    		}
			// Runs for any text of two or more characters, even when nothing was stripped, and
			// always moves the cursor to the end.
			setTextSilently(originalEditable.toString());
			editText.setSelection(originalEditable.length());
    	}
    	boolean isOverEdge = false;
    	try {
    		// Проверяю на зашкаливание
    		isOverEdge = Float.parseFloat(originalEditable.toString()) > 180f;
    		if (isOverEdge) {
    			setTextSilently("180");
				editText.setSelection(3);
    		}
    	} catch (NumberFormatException ex) {
    		// Empty text also fails to parse but is left alone, while a lone "." is replaced by
    		// "0".
    		if (originalEditable.length() > 0) {
    			setTextSilently("0");
    		}
    	}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count,
			int after) {
		if (fragment.debug) {
			final String log = new StringBuilder("BeforeTextChanged: char sequence = ")
					.append(charSequence).append("; start = ").append(start).append("; count = ")
					.append(count).append("; after = ").append(after).toString();
			Log.d("SettingsPreferencesFragment", log);
		}
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
		if (fragment.debug) {
			final String log = new StringBuilder("onTextChanged: char sequence = ")
					.append(charSequence).append("; start = ").append(start).append("; before = ")
					.append(before).append("; count = ").append(count).toString();
			Log.d("SettingsPreferencesFragment", log);
		}
	}
}
