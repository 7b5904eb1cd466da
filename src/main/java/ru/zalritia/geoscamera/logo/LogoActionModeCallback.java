/*
 * Drives the contextual action bar of the logo gallery's multi-choice list. Creating the mode
 * stores it on the gallery, and the adapter reads it there to show row checkboxes. Ending the mode
 * clears that field and the select-all toggle. The menu items select or deselect all rows, open
 * the checked logo, or delete the checked logos; the last two also close the mode.
 */
package ru.zalritia.geoscamera.logo;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import ru.zalritia.geoscamera.R;

class LogoActionModeCallback implements AbsListView.MultiChoiceModeListener {
	final LogoGalleryActivity gallery;
	private boolean            selectAllToggled;

	LogoActionModeCallback(LogoGalleryActivity activity) {
		this.gallery = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_select_all_logos:
				// The flag flips on each press, so the same item alternates between checking and
				// unchecking every row. Its icon shows the next action.
				selectAllToggled = !selectAllToggled;
				gallery.setAllItemsChecked(selectAllToggled);
				item.setIcon(selectAllToggled ? R.drawable.ic_action_deselect_all : R.drawable.ic_action_select_all);
				break;

			case R.id.menu_item_logo_edit:
				gallery.openCheckedLogo();
				mode.finish();
				break;

			case R.id.menu_item_delete_logo:
				gallery.deleteCheckedLogos();
				mode.finish();
				break;
		}

		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.menu_logo_gallery_activity_cab, menu);
		gallery.actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		gallery.actionMode = null;
		selectAllToggled = false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		final int checkedCount = gallery.listView.getCheckedItemCount();
		final Menu menu = mode.getMenu();
		if (checkedCount > 1) {
			// Editing is offered only for a single checked logo
			menu.findItem(R.id.menu_item_logo_edit).setVisible(false);
		} else {
			menu.findItem(R.id.menu_item_logo_edit).setVisible(true);
		}
		// Redrawing the rows lets each checkbox pick up its new checked state from the list view.
		gallery.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

}
