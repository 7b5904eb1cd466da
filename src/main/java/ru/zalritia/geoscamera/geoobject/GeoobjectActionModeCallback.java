/*
 * Runs the contextual action bar for multi-selection in GeoObjectListFragment. As rows are checked
 * and unchecked it keeps the selected file names and a SelectionState saying whether they are all
 * active, all inactive or mixed. It shows the activate item only when the selection is uniform,
 * with an icon and title for the matching toggle. The actions set the selection's active flag
 * through the fragment, toggle select-all, or delete the checked files.
 */
package ru.zalritia.geoscamera.geoobject;

import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import java.util.ArrayList;

import ru.zalritia.geoscamera.R;

class GeoobjectActionModeCallback implements
		AbsListView.MultiChoiceModeListener {
	/**
	 * Reset to NONE with an empty list in onCreateActionMode; meaningful only while a mode runs.
	 */
	private SelectionState selectionState;
	private ArrayList<String> selectedNames;
	final GeoObjectListFragment fragment;
	/**
	 * Toggled by the select-all item and reset in onDestroyActionMode.
	 */
	private boolean allSelected;

	GeoobjectActionModeCallback(GeoObjectListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_activate_geoobject:
			if (selectionState != SelectionState.MIXED
					&& selectionState != SelectionState.NONE) {
				// A NON_ACTIVE selection is activated, an ACTIVE one deactivated.
				boolean activate = selectionState == SelectionState.NON_ACTIVE;
				fragment.setGeoobjectsActive(selectedNames, activate);
				mode.finish();
				// The reload picks up the new flags so the rows' active icons update.
				fragment.adapter.reloadGeoobjects();
			}
			break;
		case R.id.menu_item_select_all_geoobjects:
			allSelected = !allSelected;
			fragment.setAllItemsChecked(allSelected);
			if (allSelected) {
				item.setIcon(R.drawable.ic_action_deselect_all);
			} else {
				item.setIcon(R.drawable.ic_action_select_all);
			}
			break;
		case R.id.menu_item_delete_geoobject:
			fragment.deleteSelectedGeoobjects();
			mode.finish();
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
		MenuInflater inflater = actionmode.getMenuInflater();
		inflater.inflate(R.menu.menu_geoobject_gallery_fragment_cab, menu);
		selectionState = SelectionState.NONE;
		selectedNames = new ArrayList<String>();
		// Publishing the mode lets the adapter show checkboxes and lets the fragment finish it.
		fragment.actionMode = actionmode;
		if (fragment.debug)
			Log.v("GeoobjectGalleryFragment", "onCreateActionMode");
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (fragment.debug)
			Log.v("GeoobjectGalleryFragment", "onDestroyActionMode");

		fragment.actionMode = null;
		allSelected = false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		if (fragment.debug)
			Log.v("GeoobjectGalleryFragment", "onItemCheckedStateChanged");

		// File names in one directory are unique, so each checked row adds exactly one name.
		if (checked)
			selectedNames.add(fragment.adapter.getFile(position).getName());
		else
			selectedNames.remove(fragment.adapter.getFile(position).getName());
		boolean active = fragment.adapter.isActiveAt(position);
		MenuItem activateItem = mode.getMenu().findItem(
				R.id.menu_item_activate_geoobject);

		// A check is merged into the state so far: for example, ACTIVE plus an inactive row
		// becomes MIXED and hides the activate item.
		if (checked)
			switch (selectionState) {
			case NONE:
				if (active) {
					selectionState = SelectionState.ACTIVE;
					activateItem.setVisible(true);
					activateItem
							.setIcon(R.drawable.ic_deactivate_geoobject);
					activateItem.setTitle(R.string.deactivate_geoobject);
				} else {
					selectionState = SelectionState.NON_ACTIVE;
					activateItem.setVisible(true);
					activateItem.setIcon(R.drawable.ic_activate_geoobject);
					activateItem.setTitle(R.string.activate_geoobject);
				}
				break;
			case ACTIVE:
				if (!active) {
					selectionState = SelectionState.MIXED;
					activateItem.setVisible(false);
				}
				break;
			case NON_ACTIVE:
				if (active) {
					selectionState = SelectionState.MIXED;
					activateItem.setVisible(false);
				}
				break;
			case MIXED:
				activateItem.setVisible(false);
			default:
				break;
			}
		else if (fragment.adapter.areAllActive(selectedNames)) {
			selectionState = SelectionState.ACTIVE;
			activateItem.setVisible(true);
			activateItem.setIcon(R.drawable.ic_deactivate_geoobject);
			activateItem.setTitle(R.string.deactivate_geoobject);
		} else if (fragment.adapter.areAllInactive(selectedNames)) {
			selectionState = SelectionState.NON_ACTIVE;
			activateItem.setVisible(true);
			activateItem.setIcon(R.drawable.ic_activate_geoobject);
			activateItem.setTitle(R.string.activate_geoobject);
		} else {
			selectionState = SelectionState.MIXED;
			activateItem.setVisible(false);
		}
		// Redraws the rows so their checkboxes follow the ListView's checked positions.
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		if (fragment.debug)
			Log.v("GeoobjectGalleryFragment", "onPrepareActionMode");
		// false tells the framework the menu was not changed here.
		return false;
	}

}
