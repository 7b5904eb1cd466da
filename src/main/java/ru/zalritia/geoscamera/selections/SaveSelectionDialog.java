/*
 * Asks for a name and a description when a selection is saved and reports them through
 * SaveSelectionListener; the dialog writes no file itself. Call setData first, because dir is used
 * both to suggest a default name and to find the project. On Save, an empty name only sets a hint.
 * A name whose .glst file already exists opens an OverrideDialog, and confirming it reports the
 * same values.
 */
package ru.zalritia.geoscamera.selections;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.dialog.OverrideDialog;
import ru.zalritia.geoscamera.dialog.OverrideListener;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.StorageDirs;

public class SaveSelectionDialog extends DialogFragment implements OnClickListener,
		OverrideListener {

	private String name;
	private String description;

	private EditText nameEdit;
	private EditText descEdit;

	private File dir;

	private SaveSelectionListener listener;

	private void notifyListener(String selectionName, String description) {
		if (listener != null)
			listener.onSelectionSaved(selectionName, description);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_save_selection, null);

		nameEdit = (EditText) layout.findViewById(R.id.ed_selection_name);
		descEdit = (EditText) layout.findViewById(R.id.ed_selection_desc);

		// With no preset name, a numbered default is built from the localized base name and the
		// existing .glst files in the selections directory.
		if (name == null) {
			File selectionDir = StorageDirs.getSelectionsDirIn(dir);
			File[] files = selectionDir.listFiles();
			
			String baseName=getResources().getString(R.string.selection);
			name = FileNames.nextNumberedName(baseName,
					".glst", files);
		}

		nameEdit.setText(name);
		// The whole name is selected, so typing replaces it.
		nameEdit.setSelection(0, name.length());

		if (description != null)
			descEdit.setText(description);

		builder.setTitle(R.string.selection_save);
		builder.setCustomView(layout);
		builder.setPositiveButton(R.string.dialog_btn_save, this);
		builder.setNegativeButton(R.string.dialog_btn_cancel, this);

		Dialog dialog = builder.create();
		// The soft keyboard is shown as soon as the dialog opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return dialog;
	}

	public void setData(String name, String description, File dir) {
		this.name = name;
		this.description = description;
		this.dir = dir;
	}

	public void setListener(SaveSelectionListener l) {
		this.listener = l;
	}

	@Override
	public void onOverrideConfirmed() {
		notifyListener(name, description);
		dismiss();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			// The edits are copied back into the fields so that onOverrideConfirmed reports what
			// the user entered.
			name = nameEdit.getText().toString();
			description = descEdit.getText().toString();

			if (!TextUtils.isEmpty(name)) {
				File projectDirName = dir;
				// find the project directory by name
				File projectDir = StorageDirs
						.findProjectFile(projectDirName.getName());
				if (projectDir == null)
					break;

				File selectionsDir = StorageDirs.getSelectionsDirIn(projectDir);

				File selectionFile = new File(selectionsDir, name
						+ ".glst");

				// The listener is told at once unless a file with this name exists, in which case
				// the user must confirm the override first.
				if (selectionFile != null && selectionFile.exists()) {
					FragmentManager fm = getFragmentManager();
					OverrideDialog d = OverrideDialog
							.newInstance(R.string.selection);
					d.setListener(this);
					d.show(fm, "verific_dialog");
				} else {
					notifyListener(name, description);
					dismiss();
				}
			} else {
				nameEdit.setHint(R.string.hint_enter_the_name);
			}

			break;

		case Dialog.BUTTON_NEGATIVE:
			dismiss();
			break;
		}
	}

}
