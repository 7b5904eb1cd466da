/*
 * Runs ObjectGalleryFragment's contextual action mode. It inflates the action menu and writes the
 * active mode into the fragment's actionMode field, then clears it when the mode ends. It toggles
 * select-all, deletes the checked files and finishes the mode, and refreshes the adapter on every
 * check change so the row checkboxes match the selection.
 */
package ru.zalritia.geoscamera.objects;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import ru.zalritia.geoscamera.R;

class ObjectSelectionListener implements AbsListView.MultiChoiceModeListener {
	/**
	 * Flipped on each select-all tap and reset when the mode is destroyed, so each new mode starts
	 * unselected.
	 */
	private boolean allSelected;
	final ObjectGalleryFragment owner;

	ObjectSelectionListener(ObjectGalleryFragment owner) {this.owner = owner;}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_select_all_objects:
				allSelected = !allSelected;
				owner.setAllChecked(allSelected);
				if (allSelected)
					item.setIcon(R.drawable.ic_action_deselect_all);
				else
					item.setIcon(R.drawable.ic_action_select_all);
				break;
			case R.id.menu_item_delete_object:
				owner.deleteSelected();
				mode.finish();
				break;
		}

		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.menu_object_gallery_fragment_cab, menu);

		// ObjectListAdapter2 shows row checkboxes only while this field is non-null.
		owner.actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		owner.actionMode = null;
		allSelected = false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		// Rebinds the rows so each checkbox reads its state from the list view again.
		owner.adapter.notifyDataSetChanged();
	}

}
