/*
 * Shows the selection files of one project folder in a list, opens a tapped one in
 * SelectionActivity, and lets the user check several rows in a contextual action mode to delete
 * them. newInstance stores the project path in the arguments, and onCreate turns it into
 * selectionsDirectory. SelectionListAdapter reads that directory in its constructor, so onCreate
 * must run before onCreateView builds the adapter. The adapter, SelectionActionModeCallback and
 * SelectionCreatedReceiver each hold this fragment and read its actionMode, listView, adapter and
 * selectionsDirectory fields directly. The list reloads on every resume and whenever a
 * SELECTION_CREATED local broadcast arrives while the fragment is resumed.
 */
package ru.zalritia.geoscamera.selections;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Serves as both the row click listener and the host's drawer listener; multi-choice handling is
 * delegated to a separate SelectionActionModeCallback.
 */
public class SelectionListFragment extends Fragment implements
		ListView.OnItemClickListener, DrawerStateListener {

	/**
	 * Вывод логов этого класса (сейчас выключен).
	 */
	boolean logEnabled = App.debugMode && false;
	/** action mode закрыт на время открытия шторки и должен быть восстановлен */
	private boolean actionModePending;
	/** старое состояние выбранных итемов (до открытия шторки) */
	private SparseBooleanArray savedCheckedStates;
	/** активити со шторкой, в которой находится фрагмент */
	private DrawerActivity host;
	/** обработчик ActionMode */
	private SelectionActionModeCallback actionModeCallback;
	/** ссылка на ActionMode. если она есть, значит мы находимся в режиме выбора элементов */
	ActionMode actionMode;
	/** Список выбранных областей */
	ListView listView;
	/** Адаптер для списка */
	SelectionListAdapter adapter;
	/** директория, в которой хранятся выбранные области (внутри проекта) */
	File selectionsDirectory;
	/** папка с текущим проектом */
	private File projectDirectory;
	/** получатель интентов о создании новой выбранной области */
	private SelectionCreatedReceiver createdReceiver;

	/**
	 * Получить новый инстанс фрагмента
	 * 
	 * @param projectDirectory
	 *            проект, к которому относятся выбранные области
	 * @return новый фрагмент
	 */
	public static SelectionListFragment newInstance(File projectDirectory) {
		SelectionListFragment fragment = new SelectionListFragment();
		Bundle args = new Bundle();
		// The path is kept as a string in the arguments so it is there again when the fragment is
		// recreated; onCreate reads it without a null check, so fragments must be built through
		// this method.
		args.putString("project_directory",
				projectDirectory.getAbsolutePath());
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Пометить все элементы как (не)выбранные
	 * @param checked true = выбрать все элементы
	 */
	void setAllChecked(boolean checked) {
		// Each setItemChecked call while the action mode is active also reaches the callback's
		// onItemCheckedStateChanged, which redraws the rows.
		for (int i=0; i<listView.getCount(); i++) {
			listView.setItemChecked(i, checked);
		}
	}

	/**
	 * Удалить все выбранные в данный момент выбранные области
	 */
	final void deleteSelectedSelections() {
		// получить список отмеченных элементов
		SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
		// удалить все выбранные области
		for (int i=0; i<checkedItemPositions.size(); i++) {
			// The sparse array can hold positions whose value is false, for rows that were checked
			// and then unchecked, so the value must be tested. Example: check 0 and 2, then
			// uncheck 0, giving {0:false, 2:true}; only the file at position 2 is deleted.
			boolean selected = checkedItemPositions.valueAt(i);
			if (selected) {
				// The key is a list position, and that is also the index into the adapter's sorted
				// file array. Positions stay valid throughout the loop because the array is
				// reloaded only after every file has been deleted.
				File selectionFile = adapter.getSelectionFile(checkedItemPositions.keyAt(i));
				// удалить файл выбранной области
				ShareUtils.deleteFile(getActivity(), selectionFile);
			}
		}
		// перезагрузить список выбранных областей
		adapter.reloadSelections();
	}

	@Override
	public void onDrawerOpened() {
		if (logEnabled)
			Log.i("SelectionsGalleryFragment", "onDrawerClosed");

		// Acts only when onDrawerClosed has finished an active mode. The flag is cleared first, so
		// the mode is restored just once.
		if (actionModePending) {
			actionModePending = false;
			// Starting the mode runs the callback's onCreateActionMode, which inflates the
			// contextual menu and stores the mode in actionMode.
			actionMode = getActivity().startActionMode(actionModeCallback);
			int numChecked = 0;
			// savedCheckedStates.get returns false for positions it doesn't hold. Example: saved
			// {0:true, 1:false, 2:true} with 4 rows now gives row 3 unchecked and numChecked = 2.
			for (int i=0; i<adapter.getCount(); i++) {
				listView.setItemChecked(i, savedCheckedStates.get(i));
				if (savedCheckedStates.get(i)) numChecked++;
			}
			// The icon switches to deselect-all only when every row is checked, for example 3 of
			// 3.
			if (numChecked == adapter.getCount()) {
				actionMode.getMenu().findItem(R.id.menu_item_select_all_selections)
						.setIcon(R.drawable.ic_action_deselect_all);
			}
			// Redraws the rows so their checkboxes become visible again now that actionMode is
			// non-null.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDrawerClosed() {
		if (logEnabled)
			Log.i("SelectionsGalleryFragment", "onDrawerOpened");

		// With no active mode, nothing is saved and the pending flag stays false.
		if (actionMode != null) {
			// The snapshot is taken before finish(), because ending the mode can clear the list's
			// checked positions.
			savedCheckedStates = new SparseBooleanArray(adapter.getCount());
			for (int i=0; i<adapter.getCount(); i++) {
				savedCheckedStates.append(i, listView.isItemChecked(i));
			}
			// закрыть активный action mode, запомнив его текущее состояние
			actionModePending = true;
			// finish() leads to onDestroyActionMode, which nulls actionMode, so getView hides the
			// checkboxes.
			actionMode.finish();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the hosting activity is a DrawerActivity; host is later
		// used for drawer state and for listener registration.
		this.host = ((DrawerActivity) activity);
		if (getUserVisibleHint()) {
			host.setDrawerListener(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// прочитать папку с текущим проектом
		Bundle args = getArguments();
		String pathToProjectFolder = args
				.getString("project_directory");
		// проект, в котором хранятся выбранные области
		projectDirectory = new File(pathToProjectFolder);
		// получить папку, в которой хранятся выбранные области
		selectionsDirectory = StorageDirs.getSelectionsDirIn(projectDirectory);
		// получатель интентов о создании новой выбранной области
		createdReceiver = new SelectionCreatedReceiver(this);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// With the drawer open no items are inflated. onPrepareOptionsMenu makes the same check,
		// because findItem would otherwise find no help item.
		if (!host.isDrawerOpen()) { // else шторка будет открыта
			inflater.inflate(R.menu.menu_selection_gallery_fragment, menu);
		}
	}

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup container, Bundle data) {
		// список содержит выбранные области
		listView = new ListView(getActivity());
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setBackgroundColor(
				getResources().getColor(android.R.color.background_light));

		// адаптер для списка выбранных областей
		adapter = new SelectionListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		/* Специальный action mode для выбранных областей
		 * Все функции в классе SelectionActionModeCallback */
		actionModeCallback = new SelectionActionModeCallback(this);
		// In this mode a long press checks a row and starts an action mode driven by
		// actionModeCallback.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(actionModeCallback);

		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the flag means a destroyed fragment never restarts a pending action mode.
		actionModePending = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Only the file's name is sent; the project path goes in a separate extra.
		Intent intent = new Intent(getActivity(), SelectionActivity.class);
		// передать выбранный файл, в котором хранится
		// сама выбранная область
		intent.putExtra("key_selection_file_path",
				adapter.getSelectionFile(pos).getName());
		// передать путь к проекту
		intent.putExtra("path_to_project",
				projectDirectory.getAbsolutePath());
		// передать имя класса активити - родителя
		intent.putExtra(
				"key_parent_activity_class",
				getActivity().getIntent().getComponent().getClassName());

		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ones it doesn't recognise.
		switch (item.getItemId()) {
		case R.id.menu_item_selection_help:
			Intent intentHelp = new Intent(getActivity(), HelpActivity.class);
			intentHelp.putExtra("key_help_activity_property", 4);
			startActivity(intentHelp);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume. Broadcasts sent while paused are missed, and
		// the reload in onResume makes up for them.
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(createdReceiver);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (!host.isDrawerOpen()) {
			// состояние настроек
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(host);
			// If the preference has never been written, the help item is shown.
			boolean showHelp = prefs.getBoolean("show_help", true);
			MenuItem helpItem = menu
					.findItem(R.id.menu_item_selection_help);
			helpItem.setVisible(showHelp);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// обновить список и зарегистрировать ресивер
		adapter.reloadSelections();
		// This action string must match the one SelectionCreatedReceiver checks.
		IntentFilter intentFilter = new IntentFilter("ru.zalritia.geoscamera.action.SELECTION_CREATED");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createdReceiver,
				intentFilter);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// при уходе с фрагмента завершить action mode
		if (isVisibleToUser == false) {
			if (actionMode != null) {
				actionMode.finish();
			}
		}
		// Each page that becomes visible registers itself, which replaces the previous listener,
		// so only the visible fragment gets drawer callbacks.
		if (isVisibleToUser && host != null) {
			// выставить себя в качестве обработчика событий drawer_layout
			host.setDrawerListener(this);
		}
	}
}
