/*
 * Handles taps on the bottom action buttons that are shown while exactly one project is checked.
 * Each button is sent to a method on the owner's gallery fragment: activate, rename or filter
 * assignment. For rename, it finds the first checked position, looks up that project's directory
 * and shows a rename dialog whose result goes to the fragment's shared callbacks object.
 */
package ru.zalritia.geoscamera.project;

import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.View;

import java.io.File;

import ru.zalritia.geoscamera.R;

class CabButtonClickListener implements View.OnClickListener {

	final ProjectMultiChoiceListener owner;

	CabButtonClickListener(ProjectMultiChoiceListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int key;
		SparseBooleanArray positions;
		switch (v.getId()) {
		case R.id.menu_button_activate_project:
			owner.fragment.activateProject();
			break;
		case R.id.menu_button_rename_project:
			// key starts at 0, so if no entry with a true value is found, the project at position
			// 0 is used.
			key = 0;
			positions = owner.fragment.listView.getCheckedItemPositions();
			// The array can keep positions whose value is false after they were unchecked, so only
			// a true value counts, and the first one in key order wins.
			for (int i = 0; i < positions.size(); i++) {
				if (positions.valueAt(i)) {
					key = positions.keyAt(i);
					break;
				}
			}
			File project = owner.fragment.adapter.getProjectDir(key);
			FragmentTransaction transaction = owner.fragment.getActivity()
					.getSupportFragmentManager().beginTransaction();
			RenameProjectDialog dialog = RenameProjectDialog
					.newInstance(project);
			dialog.setListener(owner.fragment.callbacks);
			dialog.show(transaction, "camera_settings_dialog");
			break;
		case R.id.menu_button_add_filter:
			owner.fragment.showFilterDialog();
			// Action mode is ended right after the filter dialog opens, while rename leaves it
			// open; renameProject ends it only once a valid new name is applied.
			owner.fragment.actionMode.finish();
			break;
		}
	}

}
