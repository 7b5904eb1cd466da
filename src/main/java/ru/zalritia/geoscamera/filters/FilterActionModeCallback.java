/*
 * Drives the gallery's selection action mode. It inflates the contextual menu, records the mode on
 * the fragment so the adapter shows checkboxes, and handles select-all and delete. allSelected
 * flips with each select-all press and resets when the mode ends.
 */
package ru.zalritia.geoscamera.filters;

import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import ru.zalritia.geoscamera.R;

class FilterActionModeCallback implements AbsListView.MultiChoiceModeListener {

	private boolean allSelected;
	final FiltersGalleryFragment fragment;

	FilterActionModeCallback(FiltersGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_select_all_filters:
			if (FiltersGalleryFragment.DEBUG) {
				Log.v(FiltersGalleryFragment.TAG,
						"onActionItemClicked, menu_item_select_all_filters, "
								+ "Actionmode = " + mode.getTitle());
			}
			// Each press flips between checking and unchecking all rows, and the icon follows.
			allSelected = !allSelected;
			fragment.setAllItemsChecked(allSelected);
			
			if (allSelected) {
				item.setIcon(R.drawable.ic_action_deselect_all);
			} else {
				item.setIcon(R.drawable.ic_action_select_all);
			}
			break;
		case R.id.menu_item_delete_filter:
			if (FiltersGalleryFragment.DEBUG) {
				Log.v(FiltersGalleryFragment.TAG,
						"onActionItemClicked, menu_item_delete_filter, "
								+ "Actionmode = " + mode.getTitle());
			}
			// Deletion runs before the mode is finished, because finishing a modal multi-choice
			// mode clears the list's checked positions.
			fragment.deleteSelectedFilters();
			mode.finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.menu_filter_gallery_fragment_cab, menu);
		// Stored on the fragment so the adapter and the drawer handling see that selection is
		// active.
		fragment.actionMode = mode;
		if (FiltersGalleryFragment.DEBUG) {
			Log.v(FiltersGalleryFragment.TAG, "onCreateActionMode, mActionMode = "
					+ fragment.actionMode.getTitle());
		}

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (FiltersGalleryFragment.DEBUG) {
			Log.v(FiltersGalleryFragment.TAG, "onDestroyActionMode, mActionMode = "
					+ fragment.actionMode.getTitle());
		}
		// Clearing both returns the gallery to its normal state, so the next mode's first
		// select-all press checks every row.
		fragment.actionMode = null;
		allSelected = false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		if (FiltersGalleryFragment.DEBUG) {
			Log.v(FiltersGalleryFragment.TAG, "onItemCheckedStateChanged, mActionMode = "
					+ fragment.actionMode.getTitle());
		}
		// Redraws the rows so each checkbox matches the list's checked state.
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		if (FiltersGalleryFragment.DEBUG) {
			Log.v(FiltersGalleryFragment.TAG, "onPrepareActionMode, mActionMode = "
					+ fragment.actionMode.getTitle());
		}
		// Returns false because the menu is not changed here.
		return false;
	}

}
