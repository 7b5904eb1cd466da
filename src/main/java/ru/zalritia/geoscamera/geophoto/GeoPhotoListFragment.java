/*
 * Shows the photos of one project folder as a list or a grid over one shared adapter, and lets the
 * user sort, filter, select and act on them. Filtering runs in a GeosPhotosFilteringFragment
 * kept under the tag "filtering_task". onResume looks that task up and reattaches this fragment as
 * its listener, and onFilterStart, onProgress and onFilterComplete swap the adapter contents and
 * toggle the progress and result layouts. isFiltering, filterPending and filteringTask together
 * decide which action bar items onPrepareOptionsMenu shows. The selection lives in the views'
 * checked positions: getSelectedFiles turns them into files for the report, map, share, send and
 * delete actions, and the drawer callbacks save and restore that selection.
 */
package ru.zalritia.geoscamera.geophoto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.connections.Connection;
import ru.zalritia.geoscamera.connections.ConnectionSelectDialogFragment;
import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.dialog.TextInputDialog;
import ru.zalritia.geoscamera.filters.Filter;
import ru.zalritia.geoscamera.filters.FilterLoader;
import ru.zalritia.geoscamera.filters.FilterSelectDialog;
import ru.zalritia.geoscamera.preferences.ProjectPreferences;
import ru.zalritia.geoscamera.project.CreateProjectDialog;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.report.ReportActivity;
import ru.zalritia.geoscamera.selections.SelectionCreationService;
import ru.zalritia.geoscamera.settings.NoSettingsDialogFragment;
import ru.zalritia.geoscamera.util.ArrayUtils;
import ru.zalritia.geoscamera.util.DeviceUtils;
import ru.zalritia.geoscamera.util.FileFormat;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

public class GeoPhotoListFragment extends Fragment implements AdapterView.OnItemClickListener,
									PopupMenu.OnMenuItemClickListener, FilteringListener,
									DrawerStateListener {
    private final String logTag = "GeosPhotosGalleryFragment";
    //отладочный вывод отключен
    final boolean debugLog = (App.debugMode && false);

    /**
     * The filter views below are only looked up in onCreateView when App.isInitialized() is false;
     * otherwise they stay null.
     */
    private TextView filterNameText, filteredPhotosText;
    private ProgressBar progressBar;
    private RelativeLayout filteringLayout;
	private TableLayout resultTable;
	private TextView resultFilterName;
	private TextView resultPhotosCount;
    /**
     * True from onFilterStart until onFilterComplete, and set again in resumeFiltering while the
     * retained task is still running; while true, the sort, view and filter menu items are hidden.
     */
    private boolean isFiltering;
	/**
	 * Set when a filtering run starts and cleared only by clearFilter, so it stays true after the
	 * run finishes; onPrepareOptionsMenu needs it to offer saving the result as a new project.
	 */
	private boolean filterPending;
    LinearLayout bottomMenu;

	/**
	 * Both views share one adapter; only the view chosen by viewType is visible, and only its
	 * checked positions are read for selection.
	 */
	GridView gridView;
	ListView listView;
	PhotoListAdapter adapter;
	ActionMode actionMode;
	GeosPhotosFilteringFragment filteringTask;

	FolderCallbacks dialogListener;
	private GeoPhotoActionModeCallback multiChoiceListener;

    /**
     * 0 means list and 1 means grid; read from the "view_geophoto_type" preference, default 1.
     */
    int viewType;
    /**
     * 0 to 3 stand for name ascending, name descending, time ascending and time descending; the
     * value is also used as an index into the sort popup menu.
     */
    int sortType;
    /**
     * Number of entries in geosPhotosDir, used as the total in the filter result text.
     */
    int totalPhotos;
	File projectDir;
	File geosPhotosDir;
	Filter filter;
	/**
	 * True when projectDir equals StorageDirs.getStorageDir(); selections are saved only inside
	 * projects, so the selection button is hidden there.
	 */
	boolean hideSelectionButton;
	private DrawerActivity host;
	/**
	 * startSelectionService takes its paths from this list; setAllChecked and selectRangeOfChecked
	 * replace it with an empty one.
	 */
	ArrayList<File> selectedFiles = new ArrayList<File>();
    /**
     * Set by onDrawerClosed when an action mode was open. onDrawerOpened consumes it, and onPause
     * clears it, so a pause drops the saved selection.
     */
    private boolean restoreActionMode;
	/**
	 * Checked state per adapter position, captured in onDrawerClosed and replayed in
	 * onDrawerOpened.
	 */
	private SparseBooleanArray checkedStates;

	/**
	 * getCheckedItemPositions can keep false entries for items that were checked and then
	 * unchecked, so only true values count; e.g. {2:true, 4:false, 7:true} gives [2, 7].
	 */
	private ArrayList<Integer> getCheckedPositions(SparseBooleanArray checkedItems) {
		ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
		for (int i = 0; i < checkedItems.size(); i++)
			if (checkedItems.valueAt(i))
				checkedPositions.add(checkedItems.keyAt(i));

		return checkedPositions;
	}

	/**
	 * Stores both folders as absolute path strings, so onCreate can rebuild the File objects
	 * whenever the fragment is created from these arguments.
	 */
	public static GeoPhotoListFragment newInstance(File projectDir, File geoPhotoDir) {
		GeoPhotoListFragment fragment = new GeoPhotoListFragment();
		Bundle args = new Bundle();
		args.putString("path_to_project", projectDir.getAbsolutePath());
		args.putString("geos_photos_dir_path", geoPhotoDir.getAbsolutePath());
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * With no filter there is nothing to compute, so the adapter just reloads its files. Otherwise
	 * a fresh task fragment replaces any earlier one under "filtering_task", the tag onResume
	 * searches for.
	 */
	final void startFilteringTask(FragmentManager fragmentManager) {
		//если используется фильтр
		if (filter != null) {
			Fragment oldTask = fragmentManager.findFragmentByTag("filtering_task");
			filteringTask = GeosPhotosFilteringFragment.newInstance(geosPhotosDir.getAbsolutePath());
			filteringTask.setFilter(filter);
			filteringTask.setListener(this);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (oldTask != null)
				transaction.remove(oldTask);
			transaction.add(filteringTask, "filtering_task").commit();
		} else
			adapter.refreshFiles();
	}

	/**
	 * A null name keeps the current filter and reruns it; otherwise the filter is loaded by file
	 * name from the filters directory.
	 */
	final void applyFilter(String filterName) {
		if (filterName != null) {
			File filterFile = new File(StorageDirs.getFiltersDir(), filterName);
			filter = FilterLoader.loadFilter(filterFile);
		}
		startFilteringTask(getFragmentManager());
	}

	final void startSelectionService(String selName, String selDesc) {
		if (debugLog)
			Log.v(logTag, "onSelectionSetName, name = " + selName + ", desc = " + selDesc);

		//создание списка путей, которых следует добавить в подборку
		ArrayList<String> photoNamesList = new ArrayList<>();
		for(File photo : selectedFiles)
			photoNamesList.add(photo.getAbsolutePath());

		//переносим необходимые данные в сервис
		Intent serviceIntent = new Intent(getActivity(), SelectionCreationService.class);
		// The project path uses the same "path_to_project" key as the viewer and report intents in
		// this class.
		serviceIntent.putExtra("key_selection_name", selName);
		serviceIntent.putExtra("key_selection_desc", selDesc);
		serviceIntent.putStringArrayListExtra("key_selection_photos_array", photoNamesList);
		serviceIntent.putExtra("path_to_project", projectDir.getAbsolutePath());
		host.startService(serviceIntent);
	}

	/**
	 * Does nothing for a null or empty name. Requires filter to be non-null, since its name is
	 * stored with a ".gdom" suffix.
	 */
	final void saveFilterToProject(String projectNameCustom, boolean activate) {
		if ((projectNameCustom != null) && (!projectNameCustom.equals(""))) {
			//создаем новый проект и получаем для него папку
			File projectDir = ProjectFiles.createProject(projectNameCustom);

			if (activate)
				ProjectFiles.setActiveProject(projectDir, getActivity());

			//копируем файлы фото в проект
			File[] filesPact = adapter.getFiles();
			File destinationPhotoDir = StorageDirs.getPhotosDirIn(projectDir);
			// The copy runs asynchronously; the database write below does not wait for it.
			CopyFilesTask photoCopying = new CopyFilesTask(this);
			photoCopying.setDestination(destinationPhotoDir);
			photoCopying.execute(filesPact);

			//заодно применяем фильтр к подборке нового проекта
			ProjectDb projectDatabase = ProjectDb.getInstance(host);
			Cursor filterFromProject = projectDatabase.queryFiltersOfProject(projectDir.getName());
			// If the query returns at least one row the filter entry is updated, otherwise a new
			// one is added.
			boolean filterExists = (filterFromProject != null) && (filterFromProject.moveToFirst());
			if (filterFromProject != null)
				filterFromProject.close();
			if (filterExists)
				projectDatabase.updateFilter(projectNameCustom, filter.getName() + ".gdom");
			else
				projectDatabase.addFilter(projectNameCustom, filter.getName() + ".gdom");
		}
	}

	/**
	 * A null connection does nothing, and missing settings show a warning dialog. A stored
	 * password sends at once; otherwise a TextInputDialog asks for it and gets the connection and
	 * dialogListener for the reply.
	 */
	final void handleConnection(Connection chosenConnection) {

		if (chosenConnection != null) {

			if (chosenConnection.isConnectionSettingsEntered()) {

				if (chosenConnection.isPasswordContains()) {
					this.sendToConnection(chosenConnection);
				} else {
					TextInputDialog textInputDialog = TextInputDialog
							.newInstance(getResources().getString(R.string.password));
					textInputDialog.setListener(dialogListener);
					textInputDialog.setConnection(chosenConnection);
					textInputDialog.show(getFragmentManager(), "password_dialog");
				}

			} else {
				FragmentManager fragmentManager = getFragmentManager();
				NoSettingsDialogFragment warningDialogFragment = new NoSettingsDialogFragment();
				warningDialogFragment.show(fragmentManager, "warning_dialog1");
			}
		}
	}

	/**
	 * Checks or unchecks every position of the view matching viewType, after replacing
	 * selectedFiles with an empty list.
	 */
	final void setAllChecked(boolean checked) {
		selectedFiles = new ArrayList<>();
		switch (viewType) {
			case 0:
				for (int i = 0; i < listView.getCount(); i++)
					listView.setItemChecked(i, checked);
				break;
			case 1:
				for (int i = 0; i < listView.getCount(); i++)
					gridView.setItemChecked(i, checked);
				break;
		}
	}

    /**
     * The percentage uses integer math, filteredfiles * 100 / allfiles, so 30 of 120 processed
     * gives 25. photosCount is the number matched so far. Nothing is shown when no filter is set.
     */
    private void updateFilterProgress(int allfiles, int filteredfiles, int photosCount) {
		if (filter != null) {
			filterNameText.setText(filter.getName());
			filteredPhotosText.setText(String.valueOf(photosCount));
			progressBar.setProgress(filteredfiles * 100 / allfiles);
		}
    }

	/**
	 * Sends only the checked photos, as absolute paths, together with the project folder name.
	 */
	private void sendToConnection(Connection chosenConnection) {
		File[] selectedPhotos = this.getSelectedFiles();
		String projectFolderName = projectDir.getName();
		chosenConnection.sendFilesToConnection(ArrayUtils.toPaths(selectedPhotos), projectFolderName, getActivity());
	}

	/**
	 * The text fills the filtered_photos_count format with the matched count and then totalPhotos,
	 * e.g. 12 and 80. Requires filter to be non-null.
	 */
	private void showFilterResult(File[] filtered) {
		//отображение результатов фильтрации
		resultTable.setVisibility(View.VISIBLE);
		resultFilterName.setText(filter.getName());
		String photoCount = String.format(getResources().getString(R.string.filtered_photos_count),
				filtered.length, totalPhotos);
		resultPhotosCount.setText(photoCount);
	}

	/**
	 * Called from onResume when a "filtering_task" fragment is found. If it is still running, the
	 * progress layout is shown and the list is emptied, as onFilterStart does. The filter is then
	 * taken from that task and run again by a new task that replaces it under the same tag, with
	 * this fragment as listener.
	 */
	private void resumeFiltering() {
		if (debugLog)
			Log.v(logTag, "resumeFilteringState");

		//проверяем, не запущен ли в момент возобновления активности процесс фильтрации
		//если да, то показываем разметку с прогресс баром
		if (filteringTask.isFiltering()) {
			isFiltering = true;
			showProgressLayout();
			adapter.setFiles(null);
			host.invalidateOptionsMenu();
		}

		//возвращаем текущий фильтр из задачи
		filter = filteringTask.getFilter();

		// Recounted so the result text uses the folder's current contents.
		String[] photoNames = geosPhotosDir.list();
		totalPhotos = photoNames != null ? photoNames.length : 0;

		//инициализируем новую задачу фильтрации
		startFilteringTask(getFragmentManager());
	}

	/**
	 * Requires filteringLayout to be set first, since the three views are looked up inside it.
	 */
	private void findFilterViews() {
        filterNameText = (TextView) filteringLayout.findViewById(R.id.tv_filter_name);
        filteredPhotosText = (TextView) filteringLayout.findViewById(R.id.tv_filtered_photos);
        progressBar = (ProgressBar) filteringLayout.findViewById(R.id.pb_filtration_process);
	}

	/*
	 * открывает активность с отчетом по выбранным фото
	 */
	final void openReport() {
		// Sends the checked paths, the host activity's class name and the project path. The action
		// mode is finished after the report starts, so actionMode must be non-null here.
		File[] selectedGeoPhotos = this.getSelectedFiles();
		//берем пути геофоток и делаем из них массив
		String[] photoSourceArray = ArrayUtils.toPaths(selectedGeoPhotos);
		Intent activityIntent = getActivity().getIntent();
		Intent reportActivityIntent = new Intent(getActivity(), ReportActivity.class);
		reportActivityIntent.putExtra("array_of_geosphotos_paths", photoSourceArray);
		reportActivityIntent.putExtra("parent_activity_class", activityIntent.getComponent().getClassName());
		reportActivityIntent.putExtra("path_to_project", projectDir.getAbsolutePath());
		startActivity(reportActivityIntent);
		actionMode.finish();
	}

	/*
	 * открывает диалог просмотра всех выбранных фото
	 */
	final void showBunchViewer() {
		// The map dialog gets the checked photo paths and the project folder.
		String[] photoSourcesArray = ArrayUtils.toPaths(this.getSelectedFiles());
		GeoPhotosMapDialog photosMapDialog = GeoPhotosMapDialog.newInstance();
		photosMapDialog.setPaths(photoSourcesArray);
		photosMapDialog.setFolder(projectDir);
		photosMapDialog.show(getFragmentManager(), "GeoPhotosBunchViewerDialog");
	}

	/**
	 * Shares the checked photos as JPG URIs through the intent built by ShareUtils.
	 */
	final void exportPhotos() {
		File[] photoSet = this.getSelectedFiles();
		Intent shareIntent = ShareUtils.createShareIntent(ArrayUtils.toUris(photoSet), FileFormat.JPG, host);
		startActivity(shareIntent);
	}

    /**
     * The chosen connection is delivered to dialogListener, not directly to this fragment.
     */
    final void showConnectionList() {
        FragmentManager fragmentManager = getFragmentManager();
        ConnectionSelectDialogFragment dialog = new ConnectionSelectDialogFragment();
        dialog.setSelectionListener(dialogListener);
        dialog.show(fragmentManager, "list_connection");
    }

	/**
	 * Reads checked positions from the grid when viewType is 1 and from the list otherwise, and
	 * maps each true position to the adapter's file there. The local list shadows the
	 * selectedFiles field, which stays untouched.
	 */
	private File[] getSelectedFiles() {
		SparseBooleanArray checkedPositions;
		if (viewType == 1)
			checkedPositions = gridView.getCheckedItemPositions();
		else
			checkedPositions = listView.getCheckedItemPositions();

		ArrayList<File> selectedFiles = new ArrayList<File>();

		for (int index = 0; index < checkedPositions.size(); index++) {
			int key = checkedPositions.keyAt(index);
			if (checkedPositions.valueAt(index))
				selectedFiles.add(adapter.getFile(key));
		}

		return selectedFiles.toArray(new File[selectedFiles.size()]);
	}

	/**
	 * The dialog receives the current filter's file name (name plus ".gdom"), or null when no
	 * filter is active.
	 */
	private void showFilterList() {
		if (debugLog)
			Log.v(logTag, "showListFiltersDialog");
        //обработка варианта, если текущий проект не имеет активного фильтра
        String currentFilterName = null;
        if (filter != null)
            currentFilterName = filter.getName() + ".gdom";

		FragmentManager fragmentManager = getFragmentManager();
		FilterSelectDialog listingFilterDialog = FilterSelectDialog
                .newInstance(projectDir.getName(), currentFilterName);	//показываем текущий
		listingFilterDialog.setListener(dialogListener);
		listingFilterDialog.show(fragmentManager, "filter_list");
	}

	/**
	 * Deletes the checked files in a DeleteFilesTask.
	 */
	final void processSelectedPhotos() {
		File[] selectedPhotos = this.getSelectedFiles();
		new DeleteFilesTask(this).execute(selectedPhotos);
	}

	/**
	 * Reads the view preference, shows one view and hides the other. Values other than 0 and 1
	 * change no visibility but are still returned.
	 */
	private int applyViewType() {
		int defaultViewType = ProjectPreferences.getPreferences().getInt("view_geophoto_type", 1);
		switch (defaultViewType) {
			case 0:
				listView.setVisibility(AdapterView.VISIBLE);
				gridView.setVisibility(AdapterView.GONE);
				break;
			case 1:
				listView.setVisibility(AdapterView.GONE);
				gridView.setVisibility(AdapterView.VISIBLE);
				break;
			default:
				break;
		}

		return defaultViewType;
	}

	/**
	 * Drops the filter and reloads all files. Clearing filterPending also makes
	 * onPrepareOptionsMenu hide the new project item.
	 */
	final void clearFilter() {
		filter = null;
		filterPending = false;
		adapter.refreshFiles();
		resultTable.setVisibility(View.GONE);
        getActivity().invalidateOptionsMenu();
	}

	/**
	 * Extends the selection to every position between the lowest and highest checked one, so
	 * checking 2 and 6 also checks 3, 4 and 5. Needs at least one checked position, since
	 * Collections.min throws on an empty list.
	 */
	final void selectRangeOfChecked() {
		selectedFiles = new ArrayList<>();
		switch (viewType) {
			case 0:
				ArrayList<Integer> listViewPositions = this.getCheckedPositions(listView.getCheckedItemPositions());
				int min = Collections.min(listViewPositions);
				int max = Collections.max(listViewPositions);
				for (int i = min; i <= max; i++)
					listView.setItemChecked(i, true);
				break;
			case 1:
				ArrayList<Integer> gridViewPositions = this.getCheckedPositions(gridView.getCheckedItemPositions());
				min = Collections.min(gridViewPositions);
				max = Collections.max(gridViewPositions);
				for (int i = min; i <= max; i++)
					gridView.setItemChecked(i, true);
				break;
		}
	}

	/**
	 * A contiguous run of n positions spans exactly n-1. For example, {2,3,5} spans 3, which is
	 * more than 2, so it has a gap, while {2,3,4} spans 2 and has none. An empty selection returns
	 * false.
	 */
	final boolean hasGapsInSelection() {
		SparseBooleanArray checkedPositions = (viewType == 1) ? gridView.getCheckedItemPositions() : listView.getCheckedItemPositions();
		ArrayList<Integer> integerArrayList = this.getCheckedPositions(checkedPositions);
		if (integerArrayList.size() > 0) {
			int min = Collections.min(integerArrayList);
			int max = Collections.max(integerArrayList);
			return ((max - min) > (integerArrayList.size() - 1));
		}
		return false;
	}

	@Override
    public void onDrawerOpened() {
		if (debugLog)
			Log.d(logTag, "onDrawerClosed");
        // Replays the selection captured in onDrawerClosed: starts a new action mode, rechecks
        // each position and counts them. If every item is checked, the select-all item shows the
        // deselect icon.
        if (restoreActionMode) {
            restoreActionMode = false;
            actionMode = getActivity().startActionMode(multiChoiceListener);
            int selectedCount = 0;
            //выставляем отметки сохраненные состояния
            for (int i = 0; i < adapter.getCount(); i++) {
                if (viewType == 0)
                    listView.setItemChecked(i, checkedStates.get(i));
                else
                    gridView.setItemChecked(i, checkedStates.get(i));
                if (checkedStates.get(i))
                    ++selectedCount;
            }
            if (selectedCount == adapter.getCount()) {
                actionMode.getMenu().findItem(R.id.menu_item_select_all_photos)
                        .setIcon(R.drawable.ic_action_deselect_all);
            }
            adapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onProgress(int progress, int filteredPhotos, int total) {
		if (debugLog)
			Log.d(logTag, "onProgressUpdate");
		//обновляем данные в диалоге
		updateFilterProgress(total, progress, filteredPhotos);
	}

	@Override
	public void onFilterComplete(File[] result) {
		if (debugLog)
			Log.d(logTag, "onPostExecute");

		hideProgressLayout();
		isFiltering = false;

		//обновить файлы в грид и лист вью
		adapter.setFiles(result);
		showFilterResult(result);

		//обновляем актион бар, чтобы он исправил состояние кнопок
		host.invalidateOptionsMenu();
	}

	@Override
    public void onDrawerClosed() {
		if (debugLog)
			Log.v(logTag, "onDetach");
        // Acts only while an action mode is open. It stores the checked state of every position in
        // the visible view, marks the mode for restoring and then finishes it.
        if (actionMode != null) {
			checkedStates = new SparseBooleanArray(adapter.getCount());
			if (viewType == 0) {
				for (int i = 0; i < adapter.getCount(); i++)
					checkedStates.append(i, listView.isItemChecked(i));
			} else {
				for (int i = 0; i < adapter.getCount(); i++)
					checkedStates.append(i, gridView.isItemChecked(i));
			}

            //запоминаем, что режим выделения нужно восстановить
            restoreActionMode = true;
            actionMode.finish();
        }
    }

	@Override
	public void onFilterStart() {
		if (debugLog)
			Log.d(logTag, "onPreExecute");

		// Marks a run as started; this flag is not cleared when the run completes, only by
		// clearFilter.
		filterPending = true;
		adapter.setFiles(null);	//нужно очистить грид и лист вью
		isFiltering = true;

		//теперь нужно показать разметку с прогресс баром
		showProgressLayout();
		host.invalidateOptionsMenu();
	}

	protected void showProgressLayout() {
		filteringLayout.setVisibility(View.VISIBLE);
	}

	protected void hideProgressLayout() {
		filteringLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        if (debugLog)
		    Log.v(logTag, "onAttach");
        // The cast fails if the host is not a DrawerActivity; host supplies the drawer state, menu
        // invalidation and service start.
        host = (DrawerActivity) activity;
        if (getUserVisibleHint())
            host.setDrawerListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //получаем аргументы
        Bundle extras = getArguments();
        String photosFolderPath =  extras.getString("geos_photos_dir_path");
		String projectFolderPath = extras.getString("path_to_project");

        //создаем объекты File для папки фоток и для папки проекта
        geosPhotosDir = new File(photosFolderPath);
        projectDir = new File(projectFolderPath);
		String[] photoNames = geosPhotosDir.list();
		totalPhotos = photoNames != null ? photoNames.length : 0;

		//проверка на проект по умолчанию
		File defaultProject = StorageDirs.getStorageDir();
		if (projectDir.equals(defaultProject))
			hideSelectionButton = true;

		//слушатель режима множественного выбора
		multiChoiceListener = new GeoPhotoActionModeCallback(this);
		dialogListener = new FolderCallbacks(this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (debugLog)
			Log.v(logTag, "onCreateOptionsMenu");
        // The menu is inflated only while the drawer is closed, so onPrepareOptionsMenu checks the
        // same state before looking items up.
        if (!host.isDrawerOpen()) {
            inflater.inflate(R.menu.menu_geosphotos_gallery_fragment, menu);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_geosphotos_gallery, null);

		//узнаем ширину экрана и ширину колонки
		Point displaySize = DeviceUtils.getDisplaySize(getActivity());
		int columnWidth = getActivity().getResources().getInteger(R.integer.grid_view_colomn_width);
		// Item width is the screen width divided by the integer resource, e.g. 1080 px and 4 give
		// 270 px; it sets the grid column width and the adapter's item size.
		int viewItemWidth = displaySize.x / columnWidth;

		adapter = new PhotoListAdapter(this, viewItemWidth);

		gridView = (GridView) rootView.findViewById(R.id.grid_geophoto);
		gridView.setColumnWidth(viewItemWidth);
		gridView.setAdapter(adapter);

		listView = (ListView) rootView.findViewById(R.id.list_geophoto);
		listView.setAdapter(adapter);

		gridView.setOnItemClickListener(this);
		// In modal multiple choice a long press starts the action mode driven by
		// multiChoiceListener, which both views share.
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(multiChoiceListener);
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(multiChoiceListener);
        bottomMenu = (LinearLayout) rootView.findViewById(R.id.layout_cab_bottom);

        //находим прогрессбар и его текстовые метки
		if (!App.isInitialized()) {

			//вью для процесса фильтрации
            filteringLayout = (RelativeLayout) rootView.findViewById(R.id.layout_filtering_process);
            findFilterViews();

			//вью для результата фильтрации
			resultTable = (TableLayout) rootView.findViewById(R.id.layout_filtering_result);
			resultFilterName = (TextView) resultTable.findViewById(R.id.tv_filter_name);
			resultPhotosCount = (TextView) resultTable.findViewById(R.id.tv_filtered_photos_count);
		}

		// Must run after both views are found, since applyViewType toggles their visibility.
		viewType = applyViewType();
		sortType = ProjectPreferences.getPreferences().getInt("sort_geophoto_type", 0);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (debugLog)
			Log.v(logTag, "onDestroy");
		super.onDestroy();
		// Detaching the listener stops the task from calling back into a destroyed fragment.
		if (filteringTask != null)
			filteringTask.setListener(null);
		if (actionMode != null)
			actionMode.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears the adapter's image cache, then opens the viewer with all displayed paths and the
		// tapped position, so the order matches the current sort and filter.
		File[] paths = adapter.getFiles();

        //очищение кеша перед открытием гео фотки
        adapter.clearImageCache();

		//берем пути геофоток и делаем из них массив
		String[] photoSourceArray = ArrayUtils.toPaths(paths);

        Intent activityIntent = getActivity().getIntent();

        Intent intent = new Intent(getActivity(), GeosPhotoViewerActivity.class);
		intent.putExtra("parent_activity_class", activityIntent.getComponent().getClassName());
		intent.putExtra("array_of_geosphotos_paths", photoSourceArray);	//передаем массив путей
		intent.putExtra("geosphoto_position_in_array", position);	//передаем позицию на которую нужно начать
		intent.putExtra("path_to_project", projectDir.getAbsolutePath());
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		// Each choice is committed to preferences, stored in the field and applied right away.
		SharedPreferences preferences = ProjectPreferences.getPreferences();
		switch (itemId) {
			case R.id.menu_item_sort_by_name_asc:
				preferences.edit().putInt("sort_geophoto_type", 0).commit();
				sortType = 0;
				adapter.sortFiles(0);
				adapter.notifyDataSetChanged();
				break;
			case R.id.menu_item_sort_by_name_desc:
                preferences.edit().putInt("sort_geophoto_type", 1).commit();
				sortType = 1;
				adapter.sortFiles(1);
				adapter.notifyDataSetChanged();
				break;
			case R.id.menu_item_sort_by_time_asc:
                preferences.edit().putInt("sort_geophoto_type", 2).commit();
				sortType = 2;
				adapter.sortFiles(2);
				adapter.notifyDataSetChanged();
				break;
			case R.id.menu_item_sort_by_time_desc:
                preferences.edit().putInt("sort_geophoto_type", 3).commit();
				sortType = 3;
				adapter.sortFiles(3);
				adapter.notifyDataSetChanged();
				break;
			case R.id.menu_item_view_list:
                preferences.edit().putInt("view_geophoto_type", 0).commit();
				viewType = applyViewType();
				adapter.notifyDataSetChanged();
				break;
			case R.id.menu_item_view_grid:
                preferences.edit().putInt("view_geophoto_type", 1).commit();
				viewType = applyViewType();
				adapter.notifyDataSetChanged();
				break;
            default:
                // Ids not handled here return false.
                return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every id, including ones not listed here.
		switch (item.getItemId()) {

			//всплывающие меню для кнопок
			case R.id.menu_item_sort:
				View menuItem = getActivity().findViewById(R.id.menu_item_sort);
				PopupMenu sortMenu = new PopupMenu(getActivity(), menuItem);
				sortMenu.inflate(R.menu.menu_popup_sort);

                //выставляем слушателя событий
				sortMenu.setOnMenuItemClickListener(this);

                //и затем: отмечаем статус и отображаем
				sortMenu.getMenu().getItem(sortType).setChecked(true);
				sortMenu.show();
				break;
			case R.id.menu_item_view:
				View viewItem = getActivity().findViewById(R.id.menu_item_view);
				PopupMenu viewMenu = new PopupMenu(getActivity(), viewItem);
				viewMenu.inflate(R.menu.menu_popup_view);

                //выставляем слушателя событий
				viewMenu.setOnMenuItemClickListener(this);

                //и затем: отмечаем статус и отображаем
				viewMenu.getMenu().getItem(viewType).setChecked(true);
				viewMenu.show();
				break;
			case R.id.menu_item_filter:
				showFilterList();
				break;
			case R.id.menu_item_project_new:
				CreateProjectDialog dialog = new CreateProjectDialog();
				// The new project's name comes back through dialogListener.
				dialog.setListener(dialogListener);
				dialog.show(getFragmentManager(), "create_project_dialog");
				break;
		}
		return true;
	}

	@Override
	public void onPause() {
		if (debugLog)
			Log.v(logTag, "onPause");
		super.onPause();
		// The listener is cleared while paused; onResume finds the task by its tag and sets it
		// again.
		if (filteringTask != null)
			filteringTask.setListener(null);
		// A pause drops any selection that is waiting to be restored.
		restoreActionMode = false;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (debugLog)
			Log.v(logTag, "onPrepareOptionsMenu");
        // Items exist only when the drawer is closed, matching onCreateOptionsMenu.
        if (!host.isDrawerOpen()) {
            if (App.isInitialized()) {
                menu.findItem(R.id.menu_item_project_new).setVisible(false);
                menu.findItem(R.id.menu_item_filter).setVisible(false);
            } else	{
                //в зависимости от состояния переменной isFiltering, включаем или выключаем кнопку добавления нового проекта и сортировки
                menu.findItem(R.id.menu_item_sort).setVisible(!isFiltering);
                menu.findItem(R.id.menu_item_view).setVisible(!isFiltering);
                menu.findItem(R.id.menu_item_filter).setVisible(!isFiltering);
                // New project is offered only when a run has started (filterPending), its task
                // exists and is idle, and isFiltering is false. Right after onFilterComplete all
                // of these hold; before any filter run, filterPending is false.
                boolean stopped = ((filteringTask != null) && !filteringTask.isFiltering());
                boolean allow = ((filterPending && stopped) && !isFiltering);
                menu.findItem(R.id.menu_item_project_new).setVisible(allow);
            }
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		if (debugLog)
			Log.v(logTag, "onResume");
		// Filtering is handled only when App.isInitialized() is false, the same condition under
		// which onCreateView finds the filter views.
		if (!App.isInitialized()) {
			FragmentManager fragmentManager = getFragmentManager();
			//получаем задачу по фильтрации из менеджера фрагментов
			filteringTask = (GeosPhotosFilteringFragment) fragmentManager.findFragmentByTag("filtering_task");

			//если задачи нет, то и фильтрации никакой нет,
			//иначе подключаемся к ней и запускаем новую задачу
			if (filteringTask == null) {
				startFilteringTask(fragmentManager);
			} else {
				filteringTask.setListener(this);
				resumeFiltering();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (debugLog)
			Log.v(logTag, "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		// Hiding the fragment closes any open action mode. Becoming visible makes this fragment
		// the host's drawer listener, so the drawer callbacks reach it; a pager can make a page
		// visible before it is attached, and onAttach then does it.
		if ((!isVisibleToUser) && (actionMode != null))
			actionMode.finish();
        if (isVisibleToUser && host != null)
            host.setDrawerListener(this);
	}
}
