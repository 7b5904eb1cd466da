/*
 * Drives the contextual action mode of the selection list: toggling select-all, deleting the
 * checked selections, and keeping owner.actionMode set while the mode exists so the adapter shows
 * checkboxes. allSelected is reset whenever the mode ends, so in every new mode the first press of
 * select-all checks all rows.
 */
package ru.zalritia.geoscamera.selections;

import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import ru.zalritia.geoscamera.R;

/**
 * Функции обработки action mode для списка выбранных областей.
 *
 */
class SelectionActionModeCallback implements AbsListView.MultiChoiceModeListener {

	final SelectionListFragment owner;
	/** если true, все элементы выбраны */
	private boolean allSelected;

	/**
	 * @param fragment фрагмент, владеющий этим обработчиком
	 */
	SelectionActionModeCallback(SelectionListFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_select_all_selections:
				// Alternates on each press: the first press checks every row, the second unchecks
				// them all.
				allSelected = !allSelected;
				owner.setAllChecked(allSelected);
				if (allSelected) {
					item.setIcon(R.drawable.ic_action_deselect_all);
				} else {
					item.setIcon(R.drawable.ic_action_select_all);
				}
				break;
			case R.id.menu_item_delete_selection:
				owner.deleteSelectedSelections();
				// Deletion runs before finish(), because ending the mode can clear the checked
				// positions that deleteSelectedSelections reads.
				mode.finish();
				break;
		}
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// поменять меню в action bar для ActionMode
		mode.getMenuInflater().inflate(R.menu.menu_selection_gallery_fragment_cab, menu);
		// Запомнить созданный action mode
		owner.actionMode = mode;
		if (owner.logEnabled)
			Log.v("SelectionsGalleryFragment", "onCreateActionMode");

		// action mode создан
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (owner.logEnabled)
			Log.v("SelectionsGalleryFragment", "onDestroyActionMode");

		owner.actionMode = null;
		allSelected = false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
										  long id, boolean checked) {
		if (owner.logEnabled) Log.v("SelectionsGalleryFragment", "onItemCheckedStateChanged");

		// принудительно обновить список, чтобы перерисовать чекбоксы
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		if (owner.logEnabled) Log.v("SelectionsGalleryFragment", "onPrepareActionMode");

		// Returning false signals that the menu was left unchanged.
		return false;
	}
}
