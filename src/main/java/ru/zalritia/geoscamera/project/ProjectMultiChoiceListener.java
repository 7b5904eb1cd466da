/*
 * Drives the list's modal multi-select mode for the project gallery. Creating the mode inflates
 * the contextual menu and stores the mode in the fragment's actionMode field, which the fragment
 * and adapter test to know whether selection is active; destroying the mode clears that field.
 * Each check change updates a "checked/total" title and shows the bottom button bar only when
 * exactly one project is checked, because those buttons act on a single project. Select-all
 * toggles between checking and unchecking every row.
 */
package ru.zalritia.geoscamera.project;

import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.zalritia.geoscamera.R;

class ProjectMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
	
	final ProjectsGalleryFragment fragment;
	/**
	 * Toggle state for select-all; it is reset when the mode ends, so the next mode starts in the
	 * "select all" state.
	 */
	private boolean allSelected;
	/**
	 * Set by showCabButtons and reused by hideCabButtons.
	 */
	private LinearLayout cabBottomLayout;
	
	ProjectMultiChoiceListener(ProjectsGalleryFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Looks the bar up again on each call and binds new click and long-click listeners to all
	 * three buttons, each listener holding this object as owner.
	 */
	private void showCabButtons () {
		cabBottomLayout = 
				(LinearLayout) fragment.getView().
				findViewById(R.id.layout_cab_bottom);
		cabBottomLayout.setVisibility(View.VISIBLE);

		CabButtonClickListener onClickListener = 
				new CabButtonClickListener(this);
		CabButtonLongClickListener onLongCLickListener = 
				new CabButtonLongClickListener(this);
		ImageView button = (ImageView) cabBottomLayout.
				findViewById(R.id.menu_button_activate_project);
		button.setOnClickListener(onClickListener);
		button.setOnLongClickListener(onLongCLickListener);
		button = (ImageView) cabBottomLayout.
				findViewById(R.id.menu_button_rename_project);
		button.setOnClickListener(onClickListener);
		button.setOnLongClickListener(onLongCLickListener);
		button = (ImageView) cabBottomLayout.
				findViewById(R.id.menu_button_add_filter);
		button.setOnClickListener(onClickListener);
		button.setOnLongClickListener(onLongCLickListener);
	}
	
	private void hideCabButtons () {
		cabBottomLayout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_select_all_projects:
			// The flag is flipped before it is applied: the first press checks every row and the
			// second unchecks them all.
			allSelected = !allSelected; 
			fragment.setAllItemsChecked(allSelected);
			if (allSelected) {
				item.setIcon(R.drawable.ic_action_deselect_all);
			} else {
				item.setIcon(R.drawable.ic_action_select_all);
			}
			break;
		case R.id.menu_item_delete_project:
			fragment.deleteSelectedProjects();
			break;
		default: 
			break;			
		}
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		if (fragment.debug) Log.i(fragment.tag, "onCreateActionMode");
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.menu_projects_gallery_fragment_cab, menu);
		// Stored here so that getView shows checkboxes, and the drawer and item-click handlers
		// know selection is active.
		fragment.actionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (fragment.debug) Log.i(fragment.tag, "onDestroyActionMode");
		fragment.actionMode = null;
		allSelected = false;
		hideCabButtons();
	}

	@Override
	public void onItemCheckedStateChanged(
			ActionMode mode, int position, long id, boolean checked) {
		if (fragment.debug) Log.i(fragment.tag, "onItemCheckedStateChanged");
		if (fragment.debug) Log.i(fragment.tag, "Position = " + position + 
				"; checked = " + checked);
		// The count is read after the change. For example, checking a second project gives 2 and
		// hides the bar; unchecking back to one shows it again.
		int numChecked = fragment.listView.getCheckedItemCount();
		String checkedNumber = Integer.toString(numChecked);
		String projectsCount = Integer.toString(fragment.adapter.getCount());
		// For example, two checked out of seven projects gives the title "2/7".
		mode.setTitle(checkedNumber + "/" + projectsCount);
		mode.getMenu();
		if (numChecked > 1)
			hideCabButtons();
		else if (numChecked == 1)
			showCabButtons();
		// Redraws every row so its checkbox matches the list's checked state.
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		if (fragment.debug) Log.i(fragment.tag, "onPrepareActionMode");
		// Returning false reports that the menu was not changed.
		return false;
	}

}
