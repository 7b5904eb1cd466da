/*
 * Shows the option strings as a single-choice list with the preset index checked. A tap that picks
 * a string differing, ignoring case, from the preset one reports that string's index to the
 * listener, and any tap then closes the dialog. setOptions must run before the dialog is shown,
 * because onCreateDialog reads the array and index it stores.
 */
package ru.zalritia.geoscamera.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;

public class AutoFilteringDialog extends DialogFragment implements DialogInterface.OnClickListener {
	
	private String[] values;
	private String currentValue;
	private int selectedIndex;
	
	private AutoFilteringListener listener;
	
	/**
	 * Returns the position of the first exact match, or strings.length when nothing matches.
	 */
	public static int indexOf(String value, String[] strings) {
		int i = 0;
		for (String string : strings) {
			if (string.equals(value)) {
				break;
			}
			i++;
		}
		return i;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder (getActivity(), R.style.Geos_Alert);
		Dialog dialog;
		
		builder.setSingleChoiceItems (values, selectedIndex, this);
		dialog = builder.create();
		
		return dialog;
	}
	
	public void setOptions (int selectedIndex, String[] options) {
		this.values = options;
		this.selectedIndex = selectedIndex;
		currentValue = options[selectedIndex];
	}
	
	public void setListener (AutoFilteringListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int which) {
		String selected = values[which];
		
		// Tapping the already-checked entry only dismisses, so the listener hears only real
		// changes.
		if (listener != null && !selected.equalsIgnoreCase(currentValue)) {
			listener.onAutoFilteringSelected (indexOf(selected, values));
		}
		
		dismiss();
	}
	
}
