/*
 * Shows a warning dialog with OK and Cancel buttons, and this fragment's own onClick handles both.
 * OK opens GeosActivity with the "open_tab" extra set to 5, placed on top of its declared parent
 * stack, and then closes the dialog. Cancel only closes it.
 */
package ru.zalritia.geoscamera.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.TaskStackBuilder;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class NoSettingsDialogFragment extends
		DialogFragment implements
		DialogInterface.OnClickListener {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		GeosAlertBuilder geosAlertBuilder = new GeosAlertBuilder(
				getActivity());

		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.dialog_warning_no_settings, null);

		geosAlertBuilder.setTitle(R.string.dialog_title_warning);
		geosAlertBuilder.setCustomView(linearLayout);

		geosAlertBuilder.setPositiveButton(R.string.dialog_btn_ok, this);
		geosAlertBuilder.setNegativeButton(R.string.dialog_btn_cancel, this);

		return geosAlertBuilder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// TaskStackBuilder puts GeosActivity's parent activities from the manifest under it,
			// so Back from the opened screen goes through those parents.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
			stackBuilder.addParentStack(GeosActivity.class);
			Intent upIntent = new Intent(getActivity(), GeosActivity.class);
			upIntent.putExtra("open_tab", 5);
			stackBuilder.addNextIntent(upIntent);
			stackBuilder.startActivities();
			dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dismiss();
			break;
		// No neutral button is set in onCreateDialog, so this case does nothing.
		case DialogInterface.BUTTON_NEUTRAL:
			break;
		}
	}
}
