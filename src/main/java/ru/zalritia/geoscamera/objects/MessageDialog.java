/*
 * Shows a warning dialog with an optional message and an OK button that simply dismisses it.
 * saveObject uses it when the object cannot be saved.
 */
package ru.zalritia.geoscamera.objects;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class MessageDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private String message;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
		builder.setTitle(R.string.dialog_title_warning);
		if (message != null) {
			builder.setMessage(message);
		}
		builder.setPositiveButton(android.R.string.ok, this);
		return builder.create();
	}

	/**
	 * Must be called before show, since the message is read in onCreateDialog and is not kept in
	 * the fragment's arguments.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dismiss();
	}
}
