/*
 * Lists the geoobject (.gobj) files of one project directory as a checkable list and keeps the
 * project database in step with them. onCreate reads the directory from its arguments, lists the
 * files and registers them. onCreateView builds the ListView with a GeoobjectAdapter and a
 * GeoobjectActionModeCallback for multi-selection. Tapping a row opens GeoObjectViewerActivity for
 * that file, while the create item opens it without one. When the host reports the drawer closed,
 * an open selection is saved and its mode finished; the next onDrawerOpened restarts the mode and
 * restores the checks.
 */
package ru.zalritia.geoscamera.geoobject;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.util.AppInfo;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

public class GeoObjectListFragment extends Fragment implements
		AdapterView.OnItemClickListener, DrawerStateListener {
	private DrawerActivity host;
	/**
	 * Turns on Log output here and in GeoobjectActionModeCallback.
	 */
	boolean debug = false;
	File projectDirectory;
	File geoobjectsDirectory;
	/**
	 * Shared with GeoobjectAdapter, which sorts it in place and replaces it on reload; its order
	 * defines the list positions.
	 */
	File[] geoobjectFiles;
	ProjectDb storage;
	GeoobjectAdapter adapter;
	ListView listView;
	/**
	 * Non-null only while a selection mode runs; GeoobjectActionModeCallback sets and clears it,
	 * and the adapter reads it to show checkboxes.
	 */
	ActionMode actionMode;
	private GeoobjectActionModeCallback multiChoiceListener;
	private SparseBooleanArray savedCheckedStates;
	/**
	 * True from onDrawerClosed saving the checked rows until onDrawerOpened restores them;
	 * onDestroy clears it.
	 */
	private boolean selectionPending;

	public static GeoObjectListFragment newInstance(File file) {
		GeoObjectListFragment instance = new GeoObjectListFragment();
		Bundle args = new Bundle();
		// onCreate reads this path back under the same key.
		args.putString("project_directory", file.getAbsolutePath());
		instance.setArguments(args);
		return instance;
	}

	final void setGeoobjectsActive(ArrayList<String> checked, boolean active) {
		// Stores 1 for active or 0 for inactive under this project's directory name for each file
		// name.
		for (String filename : checked) {
			storage.setGeoObjectActive(projectDirectory.getName(), filename,
					active ? 1 : 0);
		}
	}

	void setAllItemsChecked(boolean checked) {
		for (int i = 0; i < listView.getCount(); i++)
			listView.setItemChecked(i, checked);
	}

	private void registerFiles() {
		// Runs on every onCreate, so known files are passed to addGeoObject again. The loop needs
		// geoobjectFiles non-null, and File.listFiles returns null for a missing or unreadable
		// directory.
		for (File file : geoobjectFiles) {
			storage.addGeoObject(projectDirectory.getName(), file.getName());
		}
	}

	final void deleteSelectedGeoobjects() {
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// The sparse array can hold false entries for rows that were unchecked, hence the valueAt
		// test; keyAt gives the list position.
		for (int i = 0; i < checked.size(); i++)
			if (checked.valueAt(i)) {
				File file = adapter.getFile(checked.keyAt(i));
				ShareUtils.deleteFile(getActivity(), file);
				storage.deleteGeoObject(projectDirectory.getName(),
						file.getName());
			}
		// Re-lists the directory, so the positions now refer to the remaining files.
		adapter.reloadGeoobjects();
	}

	@Override
	public void onDrawerOpened() {
		if (debug)
			Log.i("GeoobjectGalleryFragment", "onDrawerClosed");
		if (selectionPending) {
			selectionPending = false;
			// startActionMode calls onCreateActionMode, which resets the callback's selection and
			// stores the new mode in actionMode.
			actionMode = getActivity().startActionMode(multiChoiceListener);
			int counter = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each setItemChecked fires onItemCheckedStateChanged, rebuilding the callback's
				// selected names. Missing keys read as false.
				listView.setItemChecked(i, savedCheckedStates.get(i));
				if (savedCheckedStates.get(i))
					counter++;
			}
			// Example: with 3 rows all restored as checked, counter is 3, which equals getCount(),
			// so select-all shows the deselect icon.
			if (counter == adapter.getCount())
				actionMode.getMenu()
						.findItem(R.id.menu_item_select_all_geoobjects)
						.setIcon(R.drawable.ic_action_deselect_all);
			adapter.notifyDataSetChanged();
		}
		
		
	}

	

	@Override
	public void onDrawerClosed() {
		if (debug)
			Log.i("GeoobjectGalleryFragment", "onDrawerOpened");
		if (actionMode != null) {
			// Every row gets an entry, checked or not, so restoring can go by position.
			savedCheckedStates = new SparseBooleanArray(adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++)
				savedCheckedStates.append(i, listView.isItemChecked(i));
			selectionPending = true;
			// Finishing calls onDestroyActionMode, which nulls actionMode and resets allSelected.
			actionMode.finish();
		}
	}


	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.host = (DrawerActivity) activity;
		if (getUserVisibleHint())
			host.setDrawerListener(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storage = ProjectDb.getInstance(getActivity());
		String string = getArguments().getString("project_directory");
		projectDirectory = new File(string);
		geoobjectsDirectory = StorageDirs.getObjectsDirIn(projectDirectory);
		geoobjectFiles = this.geoobjectsDirectory
				.listFiles(new EntryFilter("gobj"));
		if (geoobjectFiles == null)
			geoobjectFiles = new File[0];
		registerFiles();
		setHasOptionsMenu(true);
	}

	@Override
	public  void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// No items are added while the host's drawer is open.
		if(!host.isDrawerOpen()){
		inflater.inflate(R.menu.menu_geoobject_gallery_fragment, menu);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.listView = new ListView(getActivity());
		this.listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		this.listView.setBackgroundColor(getResources().getColor(
				android.R.color.background_light));
		this.adapter = new GeoobjectAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		this.multiChoiceListener = new GeoobjectActionModeCallback(this);
		// 3 selects modal multiple choice, where checking rows starts the action mode handled by
		// the listener set next.
		this.listView.setChoiceMode(3);
		this.listView.setMultiChoiceModeListener(this.multiChoiceListener);
		return this.listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.selectionPending = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent RcvObjIntent = new Intent(getActivity(),
				GeoObjectViewerActivity.class);
		// Only the file name is sent, together with the project path and the class name of the
		// calling activity.
		RcvObjIntent.putExtra("key_geoobject_path",
				this.adapter.getFile(position).getName());
		RcvObjIntent.putExtra("path_to_project",
				projectDirectory.getAbsolutePath());
		RcvObjIntent.putExtra("key_parent_activity_class",
				getActivity().getIntent().getComponent().getClassName());
		startActivity(RcvObjIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_create_geoobject:

			if (!AppInfo.hasEnoughSpace()) {
				Toast.makeText(getActivity(),
						R.string.error_not_free_space_on_memory_card,
						Toast.LENGTH_LONG).show();
			} else {
				// check for map object files
				File dir = StorageDirs.getModelsDir();
				// Models (.sobj) come from the shared models directory, not the project; the
				// viewer opens only if at least one exists.
				File[] files = dir.listFiles(new EntryFilter("sobj"));
				if (files == null || (files != null && files.length <= 0)) {
					// no map objects found
					ObjectNotFoundDialog dialog = new ObjectNotFoundDialog();
					dialog.show(getFragmentManager(), "dialog_no_objects");
				} else {
					Intent intent = new Intent(getActivity(),
							GeoObjectViewerActivity.class);
					intent.putExtra("path_to_project",
							projectDirectory.getAbsolutePath());
					intent.putExtra("key_parent_activity_class",
							getActivity().getIntent().getComponent()
									.getClassName());
					startActivity(intent);
				}
			}
			break;
		}
		// Every item, handled or not, is reported as consumed.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-lists files and active names each time the fragment resumes.
		adapter.reloadGeoobjects();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming hidden ends any selection, and becoming visible makes this fragment the host's
		// drawer listener.
		if (!isVisibleToUser && actionMode != null)
			actionMode.finish();
		// A pager can call this for its first page before the page is attached, when host is
		// still null.
		if (isVisibleToUser && host != null)
			host.setDrawerListener(this);
	}

}
