/*
 * Lists the stored .gdom filter files, opens one in FilterViewerActivity on tap, and starts a new
 * one from the menu when storage has space. Long-press selection runs through a modal action mode
 * served by FilterActionModeCallback, which can select all rows or delete the checked filters.
 * When the host reports the drawer closed, the checked positions are saved and the mode is
 * finished. On the next drawer-opened report, the mode is restarted with those checks restored.
 */
package ru.zalritia.geoscamera.filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.AppInfo;

/**
 * Displays a collection of stored geofilters
 */
public class FiltersGalleryFragment extends Fragment 
	implements AdapterView.OnItemClickListener, DrawerStateListener {

	private DetachListener detachListener;

	/**
	 * Package-visible and static so the action mode callback logs with the same tag and switch.
	 */
	static String TAG = "FiltersGalleryFragment";
	static boolean DEBUG = false;

	ListView listView;
	/**
	 * Non-null while the selection action mode runs. FilterActionModeCallback sets and clears it,
	 * and the adapter reads it to show checkboxes.
	 */
	ActionMode actionMode;
	FilterListAdapter2 adapter;
	private DrawerActivity host;
	private FilterActionModeCallback multiChoiceListener;
	/**
	 * Snapshot of checked positions. The drawer-closed handler fills it, and deleteSelectedFilters
	 * also uses it to hold the list's own checked positions.
	 */
	private SparseBooleanArray savedCheckedItems;
	private String parentClassName;
	/**
	 * True between saving a selection and restoring it on the next drawer-opened event.
	 */
	private boolean pendingSelection;

	/**
	 * Checks or unchecks every row, and is used by select-all in the action mode.
	 */
	final void setAllItemsChecked(boolean checked){
		for(int i = 0; i < listView.getCount(); i++){
			listView.setItemChecked(i, checked);
		}
	}

	public static FiltersGalleryFragment newInstance() {
		return new FiltersGalleryFragment();
	}

	@Override
	public void onDrawerOpened() {
		if (DEBUG) {
			Log.i(TAG, "onDrawerClosed");
		}
		// The flag is cleared first, so each saved selection is restored only once.
		if (pendingSelection) {
			pendingSelection = false;
			// Restarting with the same callback brings back the contextual menu before the rows
			// are rechecked.
			actionMode = getActivity().startActionMode(
					multiChoiceListener);
			int checkedFilters = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				listView.setItemChecked(i,
						savedCheckedItems.get(i));
				if (savedCheckedItems.get(i)) {
					checkedFilters++;
				}
			}
			// Only when every row was restored as checked, for example 3 of 3, does the select-all
			// icon switch to its deselect form.
			if (checkedFilters == adapter.getCount()) {
				actionMode
						.getMenu()
						.findItem(R.id.menu_item_select_all_filters)
						.setIcon(R.drawable.ic_action_deselect_all);
			}

			// Redraws the rows so their checkboxes show both the restored checks and the
			// now-active mode.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDrawerClosed() {
		if (DEBUG) {
			Log.i(TAG, "onDrawerOpened");
		}
		// Nothing is saved unless a selection mode is running.
		if (actionMode != null) {
			// Positions 0 to count-1 are appended in order, which keeps the sparse array's keys
			// sorted as append expects.
			savedCheckedItems = new SparseBooleanArray(adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++) {
				savedCheckedItems.append(i, listView.isItemChecked(i));
			}
			pendingSelection = true;
			// Finishing the mode leads to onDestroyActionMode, which nulls actionMode, so the
			// saved array and the flag carry the selection forward.
			actionMode.finish();
		}
	}

	/**
	 * Go through checked list item positions and their state
	 * in order to get a filter {@code File} object for deleting it's *.gdom and 
	 * database record 
	 */
	public void deleteSelectedFilters() {		
		// The checked array can hold positions whose value is false after unchecking, so each
		// entry's value is tested and not just its key.
		savedCheckedItems = listView.getCheckedItemPositions();
		
		for(int i = 0; i < savedCheckedItems.size(); i++){
			if(savedCheckedItems.valueAt(i)){
				// Files are looked up before the reload below, so positions still match the list
				// being shown.
				File file = adapter.getFile(savedCheckedItems.keyAt(i));
				FilterValidator.deleteFilterFile(
						getActivity().getApplicationContext(), file);				
			}
		}
		// Rescans the directory so deleted files drop out of the list.
		adapter.reloadFiles();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a DrawerActivity, because any other activity throws ClassCastException
		// here.
		this.host = (DrawerActivity) activity;
		host.setDrawerListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DEBUG)
			Log.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (DEBUG)
			Log.v(TAG, "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu, inflater);
		// Gallery actions are left out of the menu while the drawer is open.
		if(!host.isDrawerOpen())
			inflater.inflate(R.menu.menu_filter_gallery_fragment, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Modal multi-choice starts the action mode on long-press and routes check changes to the
		// callback.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		multiChoiceListener = new FilterActionModeCallback(this);
		listView.setMultiChoiceModeListener(multiChoiceListener);
		adapter = new FilterListAdapter2(this, parentClassName);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		
		getActivity().invalidateOptionsMenu();
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any selection that is still waiting to be restored.
		pendingSelection = false;
	}

	@Override
	public void onDestroyOptionsMenu() {
		if (DEBUG)
			Log.v(TAG, "onDestroyOptionsMenu");
		super.onDestroyOptionsMenu();

	}

	@Override
	public void onDetach() {
		if (DEBUG)
			Log.v(TAG, "onDetach");
		if (detachListener != null) {
			detachListener.onFragmentDetached();
		}
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				FilterViewerActivity.class);
		// Passes the hosting activity's class name and the tapped file's absolute path to the
		// viewer.
		intent.putExtra("key_parent_activity_class", getActivity().
				getIntent().getComponent().getClassName());
		            
		intent.putExtra("key_filter_file", adapter.getFile(position).
				getAbsolutePath());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_create_filter:
			// A new filter is started only when there is enough free space. Otherwise a toast
			// tells the user why it was not.
			if (AppInfo.hasEnoughSpace()) {
				Intent intent = new Intent(getActivity(),
						FilterViewerActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(),
						R.string.error_not_free_space_on_memory_card,
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		// Returns true for every item, including ones not handled here.
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (DEBUG)
			Log.v(TAG, "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		if (DEBUG)
			Log.v(TAG, "onResume");

		// Reloaded on every resume, so the list reflects files that changed while the fragment was
		// not visible.
		adapter.reloadFiles();
		super.onResume();
	}

}
