/*
 * Lists the PDF reports in one project's reports directory and lets the user open, sort, share,
 * send over a connection or delete them. newInstance passes the project path in the arguments, and
 * onCreate derives the reports directory and reads the saved sort order. The helper classes
 * ChoiceModeCallback, ConnectionCallback, DeleteReportsTask and ReportCreatedReceiver are given
 * this fragment and use its package-private fields listView, adapter, actionMode and debug.
 * Opening the host's drawer ends multi-select mode, and closing it starts the mode again with the
 * same items checked. The adapter is refreshed on resume, after deletes, and on a local
 * report-created broadcast received while the fragment is resumed.
 */
package ru.zalritia.geoscamera.report;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.DrawerStateListener;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.connections.Connection;
import ru.zalritia.geoscamera.connections.ConnectionSelectDialogFragment;
import ru.zalritia.geoscamera.dialog.TextInputDialog;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.preferences.ProjectPreferences;
import ru.zalritia.geoscamera.settings.NoSettingsDialogFragment;
import ru.zalritia.geoscamera.util.ArrayUtils;
import ru.zalritia.geoscamera.util.FileFormat;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

public class ReportListFragment extends Fragment implements AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener, DrawerStateListener {

    private final String tag = "ReportsGalleryFragment";
    // logging is switched off regardless of the app setting
    final boolean debug = App.debugMode && false;

    /**
     * Set by the cast in onAttach, so the host must be a DrawerActivity. It gives drawer state for
     * the menus and receives this fragment as drawer listener.
     */
    private DrawerActivity host;

    File reportsDir;
    private File projectDir;

    ListView listView;
    /**
     * Set in ChoiceModeCallback.onCreateActionMode and cleared in onDestroyActionMode. Non-null
     * means the contextual action bar is showing.
     */
    ActionMode actionMode;
    private ChoiceModeCallback choiceListener;

    ReportListAdapter adapter;

    /**
     * Checked state per list position, captured when the drawer opens and replayed when it closes
     * (the drawer toggles report the opening as onDrawerClosed and the closing as onDrawerOpened).
     */
    private SparseBooleanArray checkedStates;
    /**
     * True from a drawer opening that ended an action mode until the next drawer close. It tells
     * the closing callback whether to restore the mode.
     */
    private boolean actionModePending;

    private ReportCreatedReceiver reportCreatedReceiver;

    /**
     * 0 is name ascending, 1 name descending, 2 time ascending and 3 time descending, following
     * onMenuItemClick. It is also used as the index of the checked popup item.
     */
    int sortType;

    public static ReportListFragment newInstance(File projectDir) {
        ReportListFragment fragment = new ReportListFragment();
        Bundle args = new Bundle();
        // Stored as an absolute path under "project_directory" and turned back into a File in
        // onCreate.
        args.putString("project_directory", projectDir.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    void connectAndSend(Connection connection) {
        // There are three paths. Missing connection settings show a warning dialog. Settings with
        // a password send at once. Settings without a password open a password prompt, whose
        // ConnectionCallback calls back here with the password attached.
        if (connection.isConnectionSettingsEntered()) {
            if (connection.isPasswordContains()) {
                sendFilesTo(connection);
            } else {
                TextInputDialog dialog = TextInputDialog.newInstance(getResources().getString(R.string.password));
                dialog.setListener(new ConnectionCallback(this));
                dialog.setConnection(connection);
                dialog.show(getFragmentManager(), "password_dialog");
            }
        } else {
            FragmentManager fm = getFragmentManager();
            NoSettingsDialogFragment chooseConnectionDialog = new NoSettingsDialogFragment();
            chooseConnectionDialog.show(fm, "warning_dialog1");
        }
    }

    void checkAllItems(boolean isChecked) {
        // Each setItemChecked call reaches ChoiceModeCallback.onItemCheckedStateChanged, which
        // redraws the list.
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, isChecked);
        }
    }

    private void sendFilesTo(Connection connection) {
        File[] selectedFiles = getCheckedFiles();
        String[] filesPath = ArrayUtils.toPaths(selectedFiles);
        // Sends the selected absolute paths together with the project folder's name.
        connection.sendFilesToConnection(filesPath, projectDir.getName(), getActivity());
    }

    private File[] getCheckedFiles() {
        SparseBooleanArray selectedItems = listView.getCheckedItemPositions();
        ArrayList<File> selectedFiles = new ArrayList<File>();

        // The checked-positions array can hold false entries for items that were unchecked, so
        // only true values are kept. Keys come in ascending order, so files follow list order.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (selectedItems.valueAt(i)) {
                selectedFiles.add(adapter.getFile(key));
            }
        }
        File[] selectedFilesArr = selectedFiles.toArray(new File[selectedFiles.size()]);
        return selectedFilesArr;
    }

    final void sendSelectedReports() {
        // The share intent carries content for the files checked now, so this must run before the
        // action mode is finished.
        File[] selectedFilesArr = getCheckedFiles();
        Uri[] files = ArrayUtils.toUris(selectedFilesArr);
        Intent intent = ShareUtils.createShareIntent(files, FileFormat.PDF, getActivity());
        startActivityForResult(intent, 100);
    }

    final void sendReportsByEmail() {
        ConnectionSelectDialogFragment chooseConnectionDialog = new ConnectionSelectDialogFragment();
        chooseConnectionDialog.setSelectionListener(new ConnectionCallback(this));
        chooseConnectionDialog.show(getFragmentManager(), "connections_list");
    }

    final void deleteSelectedReports() {
        File[] selectedFilesArr = getCheckedFiles();
        // Deletion runs off the main thread, and the task refreshes the adapter when it finishes.
        new DeleteReportsTask(this).execute(selectedFilesArr);
    }

    @Override
    public void onDrawerOpened() {
        if (debug) {
            Log.i(tag, "onDrawerClosed");
        }
        if (actionModePending) {
            actionModePending = false;
            // If action mode was finished, start it again
            actionMode = getActivity().startActionMode(choiceListener);
            int checkedCount = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Positions past the saved snapshot, for example if the list grew while the drawer
                // was open, read as false and stay unchecked.
                listView.setItemChecked(i, checkedStates.get(i));
                if (checkedStates.get(i)) {
                    checkedCount += 1;
                }
            }
            // Shows the deselect-all icon only when every row was restored as checked.
            if (checkedCount == adapter.getCount()) {
                MenuItem selectAllItem = actionMode.getMenu().findItem(R.id.menu_item_select_all_reports);
                selectAllItem.setIcon(R.drawable.ic_action_deselect_all);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDrawerClosed() {
        if (debug) {
            Log.i(tag, "onDrawerOpened");
        }
        // Nothing is saved when no action mode is showing, so actionModePending stays false.
        if (actionMode != null) {

            // We're going to completely start over after the contextual action view
            // comeback so remember all the current states.

            checkedStates = new SparseBooleanArray(adapter.getCount());
            for (int i = 0; i < adapter.getCount(); i++) {
                // The snapshot is taken before finish because ending a modal multi-choice action
                // mode clears the list's checks.
                checkedStates.append(i, listView.isItemChecked(i));
            }

            actionModePending = true;

            // finish runs onDestroyActionMode, which sets actionMode back to null.
            actionMode.finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (debug) {
            Log.v(tag, "onAttach");
        }
        super.onAttach(activity);
        host = (DrawerActivity) activity;
        if (getUserVisibleHint()) {
            host.setDrawerListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        String projectDirPath = args.getString("project_directory");
        projectDir = new File(projectDirPath);
        reportsDir = StorageDirs.getReportsDirIn(projectDir);

        SharedPreferences preferences = ProjectPreferences.getPreferences();
        // Uses 0, name ascending, when no order has been saved for the project.
        sortType = preferences.getInt("sort_reports_type", 0);

        reportCreatedReceiver = new ReportCreatedReceiver(this);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items are left out while the drawer is open, so the drawer's own actions are shown
        // instead.
        if (!host.isDrawerOpen()) {
            inflater.inflate(R.menu.menu_reports_gallery_fragment, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code with no layout. Long presses enter the modal multi-choice mode
        // handled by choiceListener.
        listView = new ListView(getActivity());
        listView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        adapter = new ReportListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        choiceListener = new ChoiceModeCallback(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(choiceListener);
        return listView;
    }

    @Override
    public void onDestroy() {
        if (debug) {
            Log.v(tag, "onDestroy");
        }
        super.onDestroy();

        // Ends any open action mode so it does not outlive the fragment.
        if (actionMode != null) {
            actionMode.finish();
        }

        // Prevents a later drawer close from restarting the action mode.
        actionModePending = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File report = adapter.getFile(position);
        // Opens the file through a file URI in an external PDF viewer. startActivity throws
        // ActivityNotFoundException when no app handles the intent; it is caught and logged, so
        // the tap then does nothing.
        Uri uri = Uri.fromFile(report);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(tag, "No activity to view PDF", e);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        SharedPreferences preferences = ProjectPreferences.getPreferences();
        // Every sort choice does the same four steps: saves the code, updates sortType, re-sorts
        // the adapter and redraws the list. Unknown ids change nothing but still return true.
        switch (id) {
            case R.id.menu_item_sort_by_name_asc:
                preferences.edit().putInt("sort_reports_type", 0).commit();
                sortType = 0;
                adapter.sort(0);
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_item_sort_by_name_desc:
                preferences.edit().putInt("sort_reports_type", 1).commit();
                sortType = 1;
                adapter.sort(1);
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_item_sort_by_time_asc:
                preferences.edit().putInt("sort_reports_type", 2).commit();
                sortType = 2;
                adapter.sort(2);
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_item_sort_by_time_desc:
                preferences.edit().putInt("sort_reports_type", 3).commit();
                sortType = 3;
                adapter.sort(3);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_item_sort:
                // The popup is anchored to the sort item's view in the action bar.
                View view = getActivity().findViewById(R.id.menu_item_sort);
                PopupMenu menu = new PopupMenu(getActivity(), view);
                menu.inflate(R.menu.menu_popup_sort);
                menu.setOnMenuItemClickListener(this);

                // Expects the popup items in the same order as the sort codes 0 to 3, so the
                // current order shows as checked.
                MenuItem item = menu.getMenu().getItem(sortType);
                item.setChecked(true);

                menu.show();
                break;
            case R.id.menu_item_report_help:
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("key_help_activity_property", 6);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        if (debug) {
            Log.v(tag, "onPause");
        }
        super.onPause();

        // Pairs with the registration in onResume, so broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(reportCreatedReceiver);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!host.isDrawerOpen()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(host);
            // The help item stays visible unless the default preference "show_help" has been set
            // to false.
            boolean isHelpMessageShowed = sharedPreferences.getBoolean("show_help", true);
            MenuItem helpMenuItem = menu.findItem(R.id.menu_item_report_help);
            helpMenuItem.setVisible(isHelpMessageShowed);
        }
    }

    @Override
    public void onResume() {
        if (debug) {
            Log.v(tag, "onResume");
        }
        super.onResume();

        // Reloads the list on each resume so reports created or removed while paused appear before
        // any broadcast arrives.
        adapter.refresh();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ru.zalritia.geoscamera.action.REPORT_CREATED");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(reportCreatedReceiver, filter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (debug) {
            Log.v(tag, "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page ends the action mode. Becoming visible makes this fragment the drawer
        // listener, so drawer events reach only the page being shown.
        if (!isVisibleToUser && actionMode != null) {
            actionMode.finish();
        }
        if (isVisibleToUser && host != null) {
            host.setDrawerListener(this);
        }
    }
}
