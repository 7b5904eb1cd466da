/*
 * Dialog fragment that edits a list of recipient addresses. The starting array travels in the
 * fragment arguments, and RecipientsAdapter edits the package-visible recipients field directly.
 * In the click handler's -1 case, empty entries are dropped and the result is reported to the
 * registered RecipientsListener before the dialog is dismissed.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class RecipientsDialog extends DialogFragment implements DialogInterface.OnClickListener {

	String[] recipients;
	private RecipientsListener listener;

	/**
	 * A null array is stored as an empty one, which onCreateDialog then turns into a single blank
	 * row.
	 */
	public static RecipientsDialog newInstance(String[] initialRecipients) {
		String[] safeRecipients = initialRecipients;
		if (initialRecipients == null)
			safeRecipients = new String[0];
		RecipientsDialog recipientsDialog = new RecipientsDialog();
		Bundle bundle = new Bundle();
		bundle.putStringArray("key_recipients_array", safeRecipients);
		recipientsDialog.setArguments(bundle);
		return recipientsDialog;
	}

	@Override
	@SuppressWarnings("deprecation")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A missing or empty array becomes one blank entry, so the list always shows an input row.
		this.recipients = getArguments().getStringArray(
				"key_recipients_array");
		if (this.recipients == null || this.recipients.length == 0) {
			this.recipients = new String[] { "" };
		}
		String title = getActivity().getResources().getString(
				R.string.recipient);
		ListView listView = new ListView(getActivity());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				-1, -2);
		listView.setPadding(10, 0, 10, 0);
		// Items can take focus while the ListView itself cannot, so taps reach the EditText and
		// image button inside each row.
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setAdapter(new RecipientsAdapter(this));
		GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
		builder.setTitle(title);
		builder.setCustomView(listView);
		builder.setPositiveButton(R.string.dialog_btn_ok, this);
		builder.setNegativeButton(R.string.dialog_btn_cancel, this);
		Dialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		// allow the soft keyboard to appear for the list's edit fields
		int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		window.clearFlags(flags);
		dialog.getWindow().setSoftInputMode(5);
		return dialog;
	}

	/**
	 * The listener is optional; without one, the filtered recipients stay only in this dialog's
	 * field.
	 */
	public void setListener(RecipientsListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		case -2:
			dismiss();
			break;
		case -1:
			// Keeps entries that are neither null nor empty, so whitespace-only entries survive.
			// Example: ["a","","b"] becomes ["a","b"].
			ArrayList nonEmptyRecipients = new ArrayList();
			for (String recipient:this.recipients)
				if (!TextUtils.isEmpty(recipient))
					nonEmptyRecipients.add(recipient);
			this.recipients = ((String[]) nonEmptyRecipients
					.toArray(new String[nonEmptyRecipients.size()]));
			if (this.listener != null)
				this.listener.onRecipientsChanged(this.recipients);
			dismiss();
			break;
		default:
			break;
		}
	}
}
