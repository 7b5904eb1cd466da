/*
 * Runs the gallery's multi-choice selection mode through the fragment's package-visible fields.
 * Starting the mode inflates the contextual menu, clears gallery.selectedFiles, makes the grid
 * selector transparent and shows the bottom button bar. Ending the mode reverses each of those
 * steps. Every check change updates the title count, shows or hides the interval item, redraws the
 * active view and keeps selectedFiles in step. Menu items and bottom buttons hand the real work
 * back to the fragment or to MenuClickListener and MenuLongClickListener.
 */
package ru.zalritia.geoscamera.geophoto;

import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

/**
 * Multi-choice listener for the gallery. It shows the bottom menu while selection mode is on and
 * tracks selected photos in gallery.selectedFiles.
 */
class GeoPhotoActionModeCallback implements AbsListView.MultiChoiceModeListener {

	/**
	 * State of the select-all toggle. It is reset to false when the mode ends, so the next mode's
	 * first press selects all.
	 */
	private boolean selectAllChecked;

	final GeoPhotoListFragment gallery;

	GeoPhotoActionModeCallback(GeoPhotoListFragment gallery) {
		this.gallery = gallery;
	}

	/**
	 * Adds a bottom margin equal to the bar's height to whichever view is active, so the bar does
	 * not cover the last rows, then attaches listeners to the five buttons.
	 */
	private void showMenuButtons() {
		gallery.bottomMenu.setVisibility(View.VISIBLE);
		// View mode 1 shows the grid, 0 shows the list
		if (gallery.viewType == 1) {
			RelativeLayout.LayoutParams gridViewParams = (RelativeLayout.LayoutParams) gallery.gridView
					.getLayoutParams();
			gridViewParams.setMargins(0, 0, 0, gallery.bottomMenu.getHeight());
			gallery.gridView.setLayoutParams(gridViewParams);
		} else if (gallery.viewType == 0) {
			RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) gallery.listView
					.getLayoutParams();
			listViewParams.setMargins(0, 0, 0, gallery.bottomMenu.getHeight());
			gallery.listView.setLayoutParams(listViewParams);
		}

		// One instance of each listener is shared by all five buttons. They are rebuilt every time
		// the mode starts, and each setter replaces the previous handler.
		MenuClickListener menuClickListener = new MenuClickListener(this);
		MenuLongClickListener menuLongClickListener = new MenuLongClickListener(this);

		ImageView reportCreateButton = (ImageView) gallery.bottomMenu
				.findViewById(R.id.menu_button_report_create);
		reportCreateButton.setOnClickListener(menuClickListener);
		reportCreateButton.setOnLongClickListener(menuLongClickListener);

		ImageView selectionCreateButton = (ImageView) gallery.bottomMenu
				.findViewById(R.id.menu_button_selection_create);
		selectionCreateButton.setOnClickListener(menuClickListener);
		selectionCreateButton.setOnLongClickListener(menuLongClickListener);
		// GONE also frees the button's space in the bar.
		if(gallery.hideSelectionButton) {
			selectionCreateButton.setVisibility(View.GONE);
		}
		

		ImageView shareButton = (ImageView) gallery.bottomMenu
				.findViewById(R.id.menu_button_share);
		shareButton.setOnClickListener(menuClickListener);
		shareButton.setOnLongClickListener(menuLongClickListener);

		ImageView sendEmailButton = (ImageView) gallery.bottomMenu
				.findViewById(R.id.menu_button_send_email);
		sendEmailButton.setOnClickListener(menuClickListener);
		sendEmailButton.setOnLongClickListener(menuLongClickListener);
		// The email button is removed while App.isInitialized() returns true.
		if(App.isInitialized()) {
			sendEmailButton.setVisibility(View.GONE);
		}

		ImageView geoPhotosMapButton = (ImageView) gallery.bottomMenu
				.findViewById(R.id.menu_button_geophotos_map);
		geoPhotosMapButton.setOnClickListener(menuClickListener);
		geoPhotosMapButton.setOnLongClickListener(menuLongClickListener);
	}

	/**
	 * Sets the margin back to zero. If viewType is neither 0 nor 1, neither view is touched.
	 */
	private void hideMenuButtons() {
		gallery.bottomMenu.setVisibility(View.GONE);

		if (gallery.viewType == 1) {
			RelativeLayout.LayoutParams gridViewParams = (RelativeLayout.LayoutParams) gallery.gridView
					.getLayoutParams();
			gridViewParams.setMargins(0, 0, 0, 0);
			gallery.gridView.setLayoutParams(gridViewParams);
		} else if( gallery.viewType == 0) {
			RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) gallery.listView
					.getLayoutParams();
			listViewParams.setMargins(0, 0, 0, 0);
			gallery.listView.setLayoutParams(listViewParams);
		}

	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (gallery.debugLog)
			Log.v("GeosPhotosGalleryFragment", "ActionModeListener.onActionItemClicked");

		// Every branch returns false, and none of them finishes the mode, so the mode stays open
		// after delete processing.
		switch (item.getItemId()) {
		case R.id.menu_item_select_interval_photos:
			gallery.selectRangeOfChecked();
			break;
		case R.id.menu_item_select_all_photos:
			// Each press flips between selecting and clearing all, and the icon follows.
			selectAllChecked = !selectAllChecked;
			gallery.setAllChecked(selectAllChecked);
			item.setIcon(selectAllChecked ? R.drawable.ic_action_deselect_all
					: R.drawable.ic_action_select_all);
			break;
		case R.id.menu_item_delete_geosphoto:
			gallery.processSelectedPhotos();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		if (gallery.debugLog)
			Log.v("GeosPhotosGalleryFragment",
					"ActionModeListener.onCreateActionMode");
		mode.getMenuInflater().inflate(R.menu.menu_geosphotos_gallery_fragment_cab, menu);
		// The interval item starts hidden. It only appears once onItemCheckedStateChanged finds
		// gaps in the selection.
		MenuItem selectIntervalMenuItem = menu.findItem(R.id.menu_item_select_interval_photos);
		selectIntervalMenuItem.setVisible(false);
		// Only the grid's selector changes here. It is restored to grid_view_selector in
		// onDestroyActionMode.
		gallery.gridView.setSelector(android.R.color.transparent);
		// gallery.actionMode is non-null only while this mode is alive.
		gallery.actionMode = mode;
		// Clearing here keeps files from an earlier mode out of the new selection.
		gallery.selectedFiles.clear();
		showMenuButtons();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (gallery.debugLog)
			Log.v("GeosPhotosGalleryFragment",
					"ActionModeListener.onDestroyActionMode");
		gallery.actionMode = null;
		gallery.gridView.setSelector(R.drawable.grid_view_selector);
		selectAllChecked = false;
		hideMenuButtons();
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		
		// Stays 0 when viewType is neither 0 nor 1.
		int checkedCount = 0;
		if(gallery.viewType == 1)
			checkedCount = gallery.gridView.getCheckedItemCount();
		else if(gallery.viewType == 0)
			checkedCount = gallery.listView.getCheckedItemCount();
		
		if(gallery.hasGapsInSelection()) {
			mode.getMenu().findItem(R.id.menu_item_select_interval_photos).setVisible(true);
		} else {
			mode.getMenu().findItem(R.id.menu_item_select_interval_photos).setVisible(false);
		}

		// For example, 3 checked items in an adapter of 20 give the title "3/20".
		mode.setTitle(Integer.toString(checkedCount) + "/" + Integer.toString(gallery.adapter.getCount()));
		// Redraws the visible item views so each one shows its new check state.
		if(gallery.viewType == 1)
			gallery.gridView.invalidateViews();
		else if(gallery.viewType == 0)
			gallery.listView.invalidateViews();	

		// The list follows the reported check state, so unchecking never adds a file.
		File file = gallery.adapter.getFile(position);
		// The position is mapped to a file through the adapter. The contains check keeps a
		// repeated checked report from adding the file twice.
		if (checked && !gallery.selectedFiles.contains(file)) {
			gallery.selectedFiles.add(file);
		} else if (!checked) {
			gallery.selectedFiles.remove(file);
		}

	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		if (gallery.debugLog)
			Log.v("GeosPhotosGalleryFragment", "ActionModeListener.onPrepareActionMode");
		// Returning false tells the framework the menu was not changed here.
		return false;
	}

}
