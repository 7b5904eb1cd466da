/*
 * Dialog fragment that asks for a logo name, prefilled with the name given to setInitialName. A
 * non-empty name from the positive button goes to the listener set by setListener, and the dialog
 * is dismissed. The negative button only dismisses it. The initial name is kept in the saved
 * state, so a recreated dialog shows it again.
 */
package ru.zalritia.geoscamera.logo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class LogoNameDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private EditText       nameEdit;
	private String         initialName;
	private OnLogoNameChosenListener listener;

	private static final String KEY_INITIAL_NAME = "initialName";

	/**
	 * Передает выбранное имя слушателю.
	 * */
	private void notifyNameChosen(String nameChosen) {
		if (listener != null) {
			listener.onNameChosen(nameChosen);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_edit_text, null);

		nameEdit = (EditText) layout.findViewById(R.id.edit_text);
		// After recreation the value from setInitialName is gone, so the saved copy is used
		// instead.
		if (savedInstanceState != null) {
			initialName = savedInstanceState.getString(KEY_INITIAL_NAME);
		}
		nameEdit.setText(initialName);
		// Selects the whole name so that typing replaces it. The name must not be null here, or
		// length() throws.
		nameEdit.setSelection(0, initialName.length());
		builder.setTitle(R.string.logo_save);
		builder.setCustomView(layout);

		builder.setPositiveButton(R.string.dialog_btn_save, this);
		builder.setNegativeButton(R.string.dialog_btn_cancel, this);

		Dialog res = builder.create();
		// Opens the soft keyboard together with the dialog.
		res.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return res;
	}

	/**
	 * Устанавливает начальное имя - переданное в диалог имя.
	 * */
	public void setInitialName(String initialName) {
		// Must be called before the dialog is created.
		this.initialName = initialName;
	}

	public void setListener(OnLogoNameChosenListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_INITIAL_NAME, initialName);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:

				String name = nameEdit.getText().toString();
				if (!TextUtils.isEmpty(name)) {
					notifyNameChosen(name);
					dismiss();
				} else {
					// An empty name reaches no listener; only a hint asking for a name is set.
					nameEdit.setHint(R.string.hint_enter_the_name);
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dismiss();
				break;

			default:
				break;
		}
	}
}
