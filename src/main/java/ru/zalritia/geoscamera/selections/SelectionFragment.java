/*
 * Shows the photos of one selection in a grid. A tap opens the photo viewer, and a long press
 * starts a contextual action bar for multi-select and removal. onAttach stores the hosting
 * SelectionActivity, and it must run before onCreateView, because the adapter built there reads
 * the selection from that activity. SelectionActionModeListener, PhotoGridAdapter and the save
 * tasks all read and write the package-private fields gridView, adapter, activity and actionMode.
 * On a drawer state change the checked positions are saved and the action mode is finished; on the
 * opposite callback both are rebuilt. The options menu opens a report screen or a map dialog
 * covering every photo in the grid.
 */
package ru.zalritia.geoscamera.selections;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geophoto.GeoPhotosMapDialog;
import ru.zalritia.geoscamera.geophoto.GeosPhotoViewerActivity;
import ru.zalritia.geoscamera.report.ReportActivity;
import ru.zalritia.geoscamera.util.AppInfo;
import ru.zalritia.geoscamera.util.ArrayUtils;
import ru.zalritia.geoscamera.util.DeviceUtils;

public class SelectionFragment extends Fragment implements OnClickListener,
		OnItemClickListener, DrawerStateListener, DescriptionListener {
	private final String logTag = "SelectionFragment";
	/**
	 * This is false whatever App.debugMode holds, so the guarded log calls here and in
	 * SelectionActionModeListener never run.
	 */
	final boolean debug = App.debugMode && false;
	
	
	private TextView descriptionView;
	
	/**
	 * adapter, activity and gridView are package-private so that the listener, the adapter and the
	 * save tasks can reach them directly.
	 */
	PhotoGridAdapter adapter;
	SelectionActivity activity;
	GridView gridView;
	/**
	 * Set only through setSelectionFile and used only as the map dialog's folder, so it is null
	 * until a caller sets it.
	 */
	private File selectionFile;
	
	/** The action mode object. We need to keep a reference to change action modes accordingly */
	ActionMode actionMode;

	/** The action mode listener */
	private SelectionActionModeListener actionModeListener;
	
	/**
	 * onDrawerClosed fills checkedStates, and restoreChecked tells onDrawerOpened to reapply those
	 * checks once, after which the flag is cleared.
	 */
	private SparseBooleanArray checkedStates;
	private boolean restoreChecked;
	
	/**
	 * Used by the select-all action; the loop runs over every adapter position, not only the
	 * visible cells.
	 */
	void setAllChecked(boolean checked){	
		for(int i = 0; i< gridView.getCount(); ++i)
			gridView.setItemChecked(i, checked);		
	}

	
	public static SelectionFragment newInstance() {
		SelectionFragment f = new SelectionFragment();
		return f;
	}

	
	
	/**
	 * Every photo in the grid goes to ReportActivity, not only the checked ones. The launching
	 * activity's class name, the project path and the selection name go along as intent extras.
	 */
	private void openReport() {
		String[] geosphotoPathArrayForReport = ArrayUtils.toPaths(adapter.getPhotos());

		Intent i = getActivity().getIntent();
		Intent iReport = new Intent(getActivity(), ReportActivity.class);
		iReport.putExtra("array_of_geosphotos_paths",
				geosphotoPathArrayForReport);
		iReport.putExtra("parent_activity_class", i
				.getComponent().getClassName());
		iReport.putExtra("path_to_project", activity.getProjectDir().getAbsolutePath());
		iReport.putExtra("key_selection_name", activity.getSelection().getSelectionName());
		startActivity(iReport);
	}

	
	/**
	 * The map dialog receives the paths of every grid photo, with selectionFile as its folder.
	 */
	private void showGeoPhotosMap() {
		String[] geosphotoPathArrayForReport = ArrayUtils.toPaths(adapter.getPhotos());

		GeoPhotosMapDialog mapCollection = GeoPhotosMapDialog.newInstance();
		mapCollection.setPaths(geosphotoPathArrayForReport);
		mapCollection.setFolder(selectionFile);
		mapCollection.show(getFragmentManager(), "GeoPhotosBunchViewerDialog");
	}
	
	
	/**
	 * SavePhotosTask removes the checked photos' names from the stored selection and then reloads
	 * the adapter; the photo files stay on disk.
	 */
	final void deleteSelectedPhotos() {
		File[] photosToDelete = getCheckedFiles();		
		
		SavePhotosTask removeTask=new SavePhotosTask(this);
		removeTask.execute(photosToDelete);
	}
	
	/**
	 * getCheckedItemPositions can keep false entries for positions that were checked and then
	 * unchecked, so only true values count. For example, {2:true, 5:false, 7:true} returns the
	 * photos at positions 2 and 7.
	 */
	private File[] getCheckedFiles(){
		SparseBooleanArray checkedItemStates = gridView.getCheckedItemPositions();
		ArrayList<File> photosToDeleteList = new ArrayList<File>();
				
		for (int i = 0; i < checkedItemStates.size(); i++) {
			int index = checkedItemStates.keyAt(i);

			boolean checked = checkedItemStates.valueAt(i);
			if (checked) {
				File photo = (File)adapter.getPhoto(index);
				photosToDeleteList.add(photo);
			}
		}
		
		return (File[]) photosToDeleteList.toArray(new File[photosToDeleteList.size()]);							
	}
	

	@Override
	public void onDrawerOpened() {
		if (debug)
			Log.i(logTag, "onDrawerClosed");
		
		// This runs only after onDrawerClosed has taken a snapshot from an active action mode. A
		// new action mode is started because the earlier one was finished.
		if(restoreChecked){
			restoreChecked = false;	
			
			actionMode = getActivity().startActionMode(actionModeListener);	
			// n counts the restored checks; when it equals the photo count, e.g. 12 of 12, the
			// select-all item gets the deselect-all icon.
			int n = 0;		
			for(int i = 0; i < adapter.getCount(); ++i){
				gridView.setItemChecked(i, checkedStates.get(i));
				if(checkedStates.get(i))
					++n;
			}	
			
			if(n == adapter.getCount()) //all photos are selected				
				actionMode.getMenu().findItem(R.id.menu_item_select_all_photos_in_selection).setIcon(R.drawable.ic_action_deselect_all);
			
			// Redraws the cells so that PhotoGridAdapter.getView shows the selector overlays for
			// the restored checks.
			gridView.invalidateViews();			
		}
	}
	
	public void setSelectionFile(File file){
		selectionFile = file;
	}

	

	@Override
	public void onDescriptionChanged(String newDesc) {		
		// Updates the label and the in-memory Selection. Constructing SaveSelectionTask then
		// writes the selection to the activity's selection file, so the object does not need to be
		// kept.
		descriptionView.setText(newDesc);
		activity.getSelection().setSelectionDesc(newDesc);
		SaveSelectionTask saveTask=new SaveSelectionTask(this);
	}

	@Override
	public void onDrawerClosed() {
		if (debug)
			Log.i(logTag, "onDrawerOpened");
		
		// Acts only while the contextual bar is showing. Finishing the action mode clears the
		// grid's checks, so every position's state is copied into checkedStates first.
		if(actionMode != null){
			checkedStates = new SparseBooleanArray(adapter.getCount());
			for(int i = 0; i < adapter.getCount(); ++i)
				checkedStates.append(i,  gridView.isItemChecked(i));
			
				restoreChecked = true;
				actionMode.finish();				
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other activity. Registering as the drawer
		// listener is what makes the drawer callbacks reach this fragment.
		this.activity = (SelectionActivity) activity;
		this.activity.setDrawerListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on the description opens an edit dialog prefilled with the current text, and the
		// edited text returns through onDescriptionChanged.
		switch (v.getId()) {
		case R.id.description:
			FragmentTransaction ft = getFragmentManager().beginTransaction();			
			SelectionDescriptionDialog descrDialog = new SelectionDescriptionDialog();
			descrDialog.setDescription(descriptionView.getText().toString());
			descrDialog.setListener(this);
			descrDialog.show(ft, "selection_description_edit_dialog");
			break;

		default:
			break;
		}

	}


	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (debug)
			Log.v(logTag, "onCreateOptionsMenu");
		
		// While the drawer is open, the viewer menu is not added.
		if (activity.isDrawerOpen())
			return;

		inflater.inflate(R.menu.menu_selection_viewer, menu);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		View layout = inflater.inflate(R.layout.fragment_selection, null);
		
		Point displaySize = DeviceUtils.getDisplaySize(getActivity());
		// The cell size is the display width divided by this integer resource; for example, 1080
		// px with a value of 3 gives square cells of 360 px.
		int numCols = getActivity().getResources().getInteger(R.integer.grid_view_colomn_width);
		int columnSize = displaySize.x/numCols;
		
		// These are built after onAttach has set activity, because PhotoGridAdapter reads the
		// selection and project directory from fragment.activity.
		actionModeListener = new SelectionActionModeListener(this);
		adapter = new PhotoGridAdapter(this, columnSize);

		gridView = (GridView) layout.findViewById(R.id.grid_geophoto);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);					
		
		// With modal multi-choice, a long press starts the action mode handled by
		// actionModeListener, which also receives each check change.
		gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);	
		gridView.setMultiChoiceModeListener(actionModeListener);		
		
		gridView.setColumnWidth(columnSize);
		
		descriptionView = (TextView) layout.findViewById(R.id.description);
		descriptionView.setOnClickListener(this);			
		
		Selection selection = activity.getSelection();		
		
		// The description label is replaced only when the selection has a non-empty description.
		if (!TextUtils.isEmpty(selection.getSelectionDesc())) 			
			descriptionView.setText(selection.getSelectionDesc());		
		
		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The viewer gets every grid path and the tapped position. The selection file path is
		// copied from this activity's own launch intent.
		Intent iGpv = new Intent(getActivity(), GeosPhotoViewerActivity.class);
		String[] geosphotoPathArray = ArrayUtils.toPaths(adapter.getPhotos());

		iGpv.putExtra("parent_activity_class", getActivity()
				.getIntent().getComponent().getClassName());
		iGpv.putExtra("path_to_project", activity.getProjectDir().getAbsolutePath());
		iGpv.putExtra("array_of_geosphotos_paths",
				geosphotoPathArray);
		iGpv.putExtra("geosphoto_position_in_array", position);
		iGpv.putExtra("key_selection_file_path", getActivity().getIntent().getStringExtra("key_selection_file_path"));
		startActivity(iGpv);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_create_report:
			// A report needs free storage; without it only a toast is shown.
			if(!AppInfo.hasEnoughSpace()){
				Toast.makeText(getActivity(), R.string.error_not_free_space_on_memory_card,
						Toast.LENGTH_LONG).show();
				break;
			}
			
			openReport();
			break;
				
		case R.id.menu_item_geophotos_map:
			showGeoPhotosMap();
			break;
			
							
		default:
			break;
		}

		return false;
	}

}
