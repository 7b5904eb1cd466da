/*
 * The screen that lists all projects, wiring together the list, adapter, multi-select listener and
 * dialog callbacks. onCreate builds the callbacks and selection listener and opens the project
 * database; onCreateView builds the list and adapter; onResume reloads the projects. Actions on
 * checked projects change files or the database, end the action mode and then reload or redraw.
 * Opening the drawer ends action mode, so the checked positions are saved first and the mode is
 * restarted with them when the drawer closes.
 */
package ru.zalritia.geoscamera.project;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.filters.FilterSelectDialog;

public class ProjectsGalleryFragment extends Fragment 
	implements AdapterView.OnItemClickListener, Handler.Callback, DrawerStateListener {
	final String tag = "ProjectsGalleryFragment";
	final boolean debug = App.debugMode && false;

	private DrawerActivity host;
	
	ProjectDb projectDatabase;
	
	/**
	 * Built with this fragment as its callback, so messages from ProjectInfoLoader run
	 * handleMessage on the looper of the thread that constructed the fragment.
	 */
	Handler handler = new Handler(this);
	
	ListView listView;
	ProjectsAdapter adapter;
	ProjectGalleryCallbacks callbacks;
	ProjectMultiChoiceListener multiChoiceListener;
	/**
	 * Non-null only while multi-select mode is active; ProjectMultiChoiceListener sets and clears
	 * it.
	 */
	ActionMode actionMode;
	/**
	 * Set only when the drawer opens during action mode; it makes onDrawerOpened restart the mode
	 * (the drawer toggle calls onDrawerOpened when the drawer closes).
	 */
	private boolean actionModePending;
	/**
	 * A snapshot of checked states by position, written in onDrawerClosed and read back in
	 * onDrawerOpened.
	 */
	private SparseBooleanArray savedCheckedState;
	
	public ProjectsGalleryFragment() {
		super();
	}
	
	void clearProjectFilter(String project) {
		// A filter is cleared by deleting the project's database row; the reload then rebuilds the
		// summaries.
		projectDatabase.deleteProject(project);
		adapter.reloadProjects();
	}
	
	void saveProjectFilter(String project, String filter) {
		// A null filter does nothing here; clearing a filter goes through clearProjectFilter.
		if (filter != null) {
			Cursor cursor = projectDatabase.queryFiltersOfProject(project);
			// Updates the filter if a row already exists and inserts a new row otherwise.
			if (cursor != null && cursor.moveToFirst()) {
				projectDatabase.updateFilter(project, filter);
			} else {
				projectDatabase.addFilter(project, filter);
			}
			if (cursor != null) cursor.close();
			adapter.reloadProjects();
		}
	}
	
	void setAllItemsChecked(boolean checked) {
		// Each setItemChecked call reaches onItemCheckedStateChanged, so the title and bottom bar
		// update for every row.
		for (int position = 0; position < listView.getCount(); position++) {
			listView.setItemChecked(position, checked);
		}
	}
	
	@Override public void onDrawerOpened() {
		if (debug) Log.i(tag, "onDrawerClosed");
		if (actionModePending) {
			actionModePending = false;
			// Starting the mode runs onCreateActionMode, which already stores the mode; this
			// assignment stores the same object.
			actionMode = getActivity().startActionMode(
					multiChoiceListener);
			int checkCount = 0;
			// get returns false for any position missing from the snapshot.
			for (int position = 0; position < adapter.getCount(); position++) {
				listView.setItemChecked(position, 
						savedCheckedState.get(position));
				if (savedCheckedState.get(position)) checkCount++;
			}
			// When every project was checked, the select-all item is switched to the deselect
			// icon.
			if (checkCount == adapter.getCount()) {
                MenuItem item = actionMode.getMenu().findItem(R.id.menu_item_select_all_projects);
                item.setIcon(R.drawable.ic_action_deselect_all);
            }
			adapter.notifyDataSetChanged();
		}
	}

	public void renameProject (File project, String name) {
		// A null, empty or unchanged name is ignored and action mode stays open.
		if (name != null && !name.equals("") && !name.equals(project.getName())) {
			ProjectFiles.renameProject(project, name, getActivity());
			actionMode.finish();
			adapter.reloadProjects();
		}
	}
	
	public void createProject(String name, boolean activate) {
		if (name != null && !name.equals("")) {
			File project = ProjectFiles.createProject(name);
			if (activate)
				ProjectFiles.setActiveProject(project, getActivity());
			adapter.reloadProjects();
		}
	}
	
	@Override public void onDrawerClosed() {
		if (debug) Log.i(tag, "onDrawerOpened");
		if (actionMode != null) {
			// The capacity is the project count; append fits because positions are added in
			// ascending order.
			savedCheckedState = new SparseBooleanArray(adapter.getCount());
			for (int position = 0; position < adapter.getCount(); position++) {
				savedCheckedState.append(position, listView.isItemChecked(position));
			}
			actionModePending = true;
			// Ending the mode runs onDestroyActionMode, which clears actionMode and hides the bar;
			// actionModePending stays set for the restart.
			actionMode.finish();
		}
	}
	
	public void deleteSelectedProjects() {
		ArrayList<File> list = new ArrayList<File>();
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		// Only true values are collected; positions unchecked earlier can remain in the array with
		// false.
		for (int i = 0; i < positions.size(); i++) {
			int key = positions.keyAt(i);
			if (positions.valueAt(i)) {
				list.add(adapter.getProjectDir(key));
			}
		}
		ProjectFiles.deleteProjects(
				list.toArray(new File[list.size()]), getActivity());
		actionMode.finish();
		adapter.reloadProjects();
	}
	
	public void activateProject() {
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		// -1 means nothing is checked, and in that case the method does nothing.
		int key = -1;
		for (int i = 0; i < positions.size(); i++) {
			if (positions.valueAt(i)) {
				key = positions.keyAt(i);
				break;
			}
		}
		if (key >= 0) {
			File project = adapter.getProjectDir(key);
			// Works as a toggle: an inactive project is made active, and an already active one is
			// cleared.
			if (!ProjectFiles.isActiveProject(project, host))
				ProjectFiles.setActiveProject(project, getActivity());
			else
				ProjectFiles.clearActiveProject(project, host);
			actionMode.finish();
			// A redraw is enough because getView reads the active project from ProjectFiles each
			// time a row is bound.
			adapter.notifyDataSetChanged();
		}
	}
	
	public void showFilterDialog () {
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		int key = -1;
		for (int i = 0; i < positions.size(); i++) {
			if (positions.valueAt(i)) {
				key = positions.keyAt(i);
				break;
			}
		}
		if (key >= 0) {
			File project = adapter.getProjectDir(key);
			// Stays null when the project has no stored filter; it is passed to the dialog with
			// the project name.
			String name = null;
			Cursor cursor = projectDatabase
					.queryFiltersOfProject(project.getName());
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			} 
			
			if (cursor != null) cursor.close();
			FragmentManager fragmentManager = getFragmentManager();
			FilterSelectDialog filterDialog = FilterSelectDialog
					.newInstance(project.getName(), name);
			filterDialog.setListener(callbacks);
			filterDialog.show(fragmentManager, "filter_list");
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 0 is the message ProjectInfoLoader sends once the detail arrays are filled.
		case 0: 
			adapter.notifyDataSetChanged();
			break;
		}
		return false;
	}
	
	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a DrawerActivity; any other activity fails this cast with a
		// ClassCastException.
		host = (DrawerActivity) activity;
		host.setDrawerListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		callbacks = new ProjectGalleryCallbacks(this);
		multiChoiceListener = new ProjectMultiChoiceListener(this);
		projectDatabase= ProjectDb.getInstance(
				getActivity().getApplicationContext());
		setHasOptionsMenu(true);
	}
	
	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The options menu is left empty while the drawer is open.
		if (!host.isDrawerOpen())
			inflater.inflate(R.menu.menu_projects_gallery_fragment, menu);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout contentView = (LinearLayout) inflater
				.inflate(R.layout.fragment_project_gallery, null);
		setupProjectsList(contentView);
		return contentView;
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		// Drops any pending restart of action mode once the fragment is destroyed.
		actionModePending = false;
	}
	
	@Override public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
		// Outside multi-select a tap opens the project; while selecting, the list uses taps to
		// toggle checks instead.
		if (actionMode == null) {
			Intent activityReports = new Intent(getActivity(), 
					ProjectActivity.class);
			activityReports.putExtra("path_to_project", 
					adapter.getProjectDir(position).getAbsolutePath());
			startActivity(activityReports);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_item_create_project:
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			CreateProjectDialog dialog = CreateProjectDialog.newInstance();
			dialog.setListener(callbacks);
			dialog.show(transaction, "create_project_dialog");
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	@Override public void onResume() {
		// Reloading on every resume picks up projects that changed while the screen was away.
		adapter.reloadProjects();
		super.onResume();
	}
	
	private void setupProjectsList(View containerView) {
		listView = (ListView) containerView.findViewById(R.id.list_gallery);
		adapter = new ProjectsAdapter(this);
		listView.setAdapter(adapter);
		// MULTIPLE_MODAL starts action mode on a long press and sends check changes to
		// multiChoiceListener.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(multiChoiceListener);
		listView.setOnItemClickListener(this);
	}
	
}
