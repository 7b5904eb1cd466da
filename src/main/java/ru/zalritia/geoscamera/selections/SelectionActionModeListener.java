/*
 * Drives the contextual action bar for SelectionFragment's grid. While the mode is active it
 * stores the mode in fragment.actionMode and makes the grid selector transparent, so checked cells
 * are marked only by the adapter's overlay. Select-all toggles every check; delete passes the
 * checked photos to SavePhotosTask and ends the mode.
 */
package ru.zalritia.geoscamera.selections;

import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import ru.zalritia.geoscamera.R;

class SelectionActionModeListener implements AbsListView.MultiChoiceModeListener {
	
	final SelectionFragment fragment;
	/**
	 * Flips on each select-all tap, so the first tap checks all photos and the next tap unchecks
	 * them.
	 */
	private boolean allSelected;
	
	SelectionActionModeListener(SelectionFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (fragment.debug)
			Log.v("SelectionFragment", "ActionModeListener.onActionItemClicked");
		
		switch (item.getItemId()) {
		case R.id.menu_item_select_all_photos_in_selection:
			allSelected = !allSelected;
			fragment.setAllChecked(allSelected);
			
			if(allSelected)
				item.setIcon(R.drawable.ic_action_deselect_all);
			else
				item.setIcon(R.drawable.ic_action_select_all);
			break;
			
		case R.id.menu_item_delete_photos:
			fragment.deleteSelectedPhotos();
			// The mode is finished only after deleteSelectedPhotos has read the checked positions,
			// because ending the mode clears them.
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
		inflater.inflate(R.menu.menu_selection_viewer_cab, menu);
		
		fragment.gridView.setSelector(android.R.color.transparent);
		fragment.actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// A null actionMode tells onDrawerClosed that there are no checks to save.
		fragment.actionMode = null;
		fragment.gridView.setSelector(R.drawable.grid_view_selector);		
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		// The title shows the checked count over the total, e.g. 3/12. invalidateViews redraws the
		// overlays, which getView derives from the grid's check state.
		mode.setTitle(Integer.toString(fragment.gridView.getCheckedItemCount()) + "/"
			      + Integer.toString(fragment.adapter.getCount()));
			
			fragment.gridView.invalidateViews();
		
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}


}
