/*
 * Tapping an item opens ObjectsViewerActivity with the file's absolute path under
 * "key_object_file". The create menu item starts that activity with no file, but only when AppInfo
 * reports enough space. Selection runs in a contextual action mode handled by
 * ObjectSelectionListener. When onDrawerClosed fires during that mode, the checked positions are
 * saved and the mode is finished; onDrawerOpened later restores them in a new mode. The adapter
 * rescans its files on every resume and after each deletion.
 */
package ru.zalritia.geoscamera.objects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.AppInfo;
import ru.zalritia.geoscamera.util.ShareUtils;

/**
 * A list fragment showing the saved object files with multi-choice selection.
 * Activities containing this fragment must implement {@link DrawerActivity}.
 */
public class ObjectGalleryFragment extends Fragment implements AdapterView.OnItemClickListener, DrawerStateListener
{   
	/**
	 * These fields are package-private so that ObjectSelectionListener can set actionMode and
	 * ObjectListAdapter2 can read actionMode and listView when it binds rows.
	 */
	ListView listView;
	ObjectListAdapter2 adapter;
	ActionMode actionMode;
	
	/**
	 * Set when onDrawerClosed saves a selection. Cleared by onDrawerOpened once it restores that
	 * selection, and by onDestroy.
	 */
	private boolean pendingSelectionRestore;
	private DrawerActivity host;

	private ObjectSelectionListener multiChoiceListener;
	/**
	 * Per-position checked flags. onDrawerClosed fills them from the list, and deleteSelected
	 * replaces them with the list view's own checked positions.
	 */
	private SparseBooleanArray checkedStates;
	
	/**
	 * Called by ObjectSelectionListener's select-all action to check or uncheck every row.
	 */
	final void setAllChecked(boolean checked)
	{
		for (int i = 0; i < listView.getCount(); i++)
		{
			listView.setItemChecked(i, checked);
		}
	}

	@Override
	public void onDrawerOpened() {
		if (!pendingSelectionRestore)
			return;
		pendingSelectionRestore = false;

		// Starting the mode goes through ObjectSelectionListener.onCreateActionMode, which also
		// stores the new mode in actionMode.
		actionMode = getActivity().startActionMode(multiChoiceListener);
		int selectedViewsCount = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			listView.setItemChecked(i, checkedStates.get(i));
			if (checkedStates.get(i))
				selectedViewsCount++;
		}
		// Only a full selection, e.g. 3 checked out of 3 rows, switches the icon to deselect-all.
		if (selectedViewsCount == adapter.getCount())
			actionMode.getMenu().findItem(R.id.menu_item_select_all_objects).setIcon(R.drawable.ic_action_deselect_all);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDrawerClosed() {
		if (actionMode != null) {
			// Every position is copied first, because finishing a modal choice action mode clears
			// the list view's checked items.
			checkedStates = new SparseBooleanArray(adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++)
				checkedStates.append(i, listView.isItemChecked(i));
			pendingSelectionRestore = true;
			actionMode.finish();
		}
	}

	public void deleteSelected() {
		// Keys are positions. An entry can hold false, so only entries whose value is true are
		// deleted.
		checkedStates = listView.getCheckedItemPositions();
		for (int i = 0; i < checkedStates.size(); i++)
			if (checkedStates.valueAt(i)) {
				File selected = adapter.getFile(checkedStates.keyAt(i));
				ShareUtils.deleteFile(getActivity(), selected);
			}
		// Deleting files changes positions, so the file array is rebuilt and the list is notified.
		adapter.reloadFiles();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (DrawerActivity) activity;
		// Registers this fragment so the drawer toggle forwards its hooks here.
		host.setDrawerListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// While the drawer is open, no items are added. The toggle calls invalidateOptionsMenu on
		// each drawer change, which runs this method again.
		if (host.isDrawerOpen())
			return;
		inflater.inflate(R.menu.menu_object_gallery_fragment, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* Create the view */
		listView = new ListView(getActivity());
		adapter = new ObjectListAdapter2(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// In multiple modal mode, a long press starts the action mode handled by the listener set
		// below.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		/* Setup context menu */
		multiChoiceListener = new ObjectSelectionListener(this);
		listView.setMultiChoiceModeListener(multiChoiceListener);

		/* Return the view */
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pendingSelectionRestore = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ObjectsViewerActivity.class);
		intent.putExtra("key_object_file", adapter.getFile(position).getAbsolutePath());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_create_object:
				if (!AppInfo.hasEnoughSpace())
					Toast.makeText(getActivity(), R.string.error_not_free_space_on_memory_card, Toast.LENGTH_LONG).show();
				else
					startActivity(new Intent(getActivity(), ObjectsViewerActivity.class));
				break;
		}

		// Returns true for every item, including ids it does not handle.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rescans the directory so changes made while the fragment was away show up.
		adapter.reloadFiles();
	}

}
