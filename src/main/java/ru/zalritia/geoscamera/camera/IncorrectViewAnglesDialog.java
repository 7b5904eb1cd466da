/*
 * Warns that the camera's view angles are unusable, with a single OK button and a "do not show"
 * checkbox. When the button is pressed, the checkbox state is written to CameraPreferences. The
 * checkbox is looked up while the dialog is built and read later in onClick.
 */
package ru.zalritia.geoscamera.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.preferences.CameraPreferences;

public class IncorrectViewAnglesDialog extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Set in onCreateDialog from the inflated layout. onClick reads it, so the dialog must be
	 * created first.
	 */
	private CheckBox doNotShowCheckBox;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GeosAlertBuilder geosBuilder = new GeosAlertBuilder(getActivity());
		LinearLayout viewAnglesLayout = (LinearLayout) inflater.inflate(R.layout.dialog_incorrect_view_angles, null);
		doNotShowCheckBox = (CheckBox) viewAnglesLayout.findViewById(R.id.chb_do_not_show);
		geosBuilder.setCustomView(viewAnglesLayout);
		geosBuilder.setPositiveButton(R.string.dialog_btn_ok, this);

		Dialog dialog = geosBuilder.create();
		// Touching outside does not close the dialog, so that path cannot skip saving the checkbox
		// state.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//здесь независимо от позиции, всегда по нажатию кнопки сохраняем значение
		// в Preference "не отображать это диалоговое окно"
		CameraPreferences.setAngleDialogHidden(doNotShowCheckBox.isChecked());
		dismiss();
	}
}
