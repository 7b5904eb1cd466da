/*
 * A dialog fragment that edits one text setting, chosen by a type number from 1 to 5: SMTP server,
 * login, password, report author or connection name. newInstance stores the type and the current
 * value in the arguments, and onCreateDialog uses them to pick the title, input type and initial
 * text. On OK the entered text goes to the SettingValueListener given through setValueListener;
 * for type 4 it is also written to ReportPreferences.
 */
package ru.zalritia.geoscamera.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.preferences.ReportPreferences;

public class SettingsDialog extends DialogFragment implements 
		DialogInterface.OnClickListener {
	
	private LayoutInflater inflater;
	private int argumentType;
	private String value;
	private SettingValueListener listener;
	private LinearLayout container;
	private EditText editText;
	private TextView messageView;

	public static SettingsDialog newInstance(int typeArg, String currentValue){
		SettingsDialog fragment = new SettingsDialog();
		Bundle args = new Bundle();
		args.putInt("key_argument", typeArg);
		args.putString("key_value", currentValue);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = null;
		Bundle args = getArguments();
		// A type outside 1 to 5 leaves the title null and the field empty with its default input
		// type.
		argumentType = args.getInt("key_argument");
		value = args.getString("key_value");
		
		inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GeosAlertBuilder dialogBuilder = new GeosAlertBuilder(getActivity());
		container = (LinearLayout) inflater.inflate(
				R.layout.dialog_edit_text, null);
		editText = (EditText) container.findViewById(R.id.edit_text);
		messageView = (TextView) container.findViewById(R.id.tv_message);
		// The message line is hidden unless the case below is the password.
		messageView.setVisibility(View.GONE);

		switch (argumentType) {
		case 1: 
			title = getActivity().getResources().getString(
					R.string.smtp_server);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setText(value);
			break;
		case 2:
			title = getActivity().getResources().getString(
					R.string.login);
			editText.setInputType(InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			editText.setText(value);
			break;
		case 3:
			// Строка сообщения всегда будет отрисована
			messageView.setVisibility(View.VISIBLE);
			title = getActivity().getResources().getString(
					R.string.password);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | 
					InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setText(value);
			break;
		case 4:
			// значение берётся из настроек отчёта
			title = getActivity().getResources().getString(
					R.string.report_author);
			// For type 4 the value passed to newInstance is ignored. Example: newInstance(4, "A")
			// with "B" stored shows "B".
			value = ReportPreferences.getReportAuthor();
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setText(value);
			break;
		case 5:
			title = getActivity().getResources().getString(
					R.string.connection_name);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setText(value);
			break;
		}
		dialogBuilder.setTitle(title);
		dialogBuilder.setCustomView(container);
		dialogBuilder.setPositiveButton(R.string.dialog_btn_ok, this);
		dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel, this);
		
		Dialog dialog = dialogBuilder.create();
		// The keyboard opens together with the dialog.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return dialog;
	}
	
	public void setValueListener(SettingValueListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		// Buttons other than OK and Cancel do nothing.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			dismiss();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			// This local shadows the field, so the field keeps the value the dialog opened with.
			String value = editText.getText().toString();
			switch (argumentType) {
			// Only type 4 is persisted here; the other types depend on the listener.
			case 4:
				ReportPreferences.setReportAuthor(value);
				break;
			}
			// Without a listener, only type 4 is saved anywhere.
			if (listener != null){
				listener.onValueSet(argumentType, value);
			}
			dismiss();
		}		
	}
}
