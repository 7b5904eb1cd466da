/*
 * Runs the contextual action bar of the report list's multi-select mode: it inflates the menu,
 * stores the mode in the owner, and routes delete, share, email and select-all to owner methods.
 */
package ru.zalritia.geoscamera.report;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

class ChoiceModeCallback implements AbsListView.MultiChoiceModeListener {
    /**
     * Select-all toggle state. It is reset in onDestroyActionMode, so each new action mode starts
     * on "select".
     */
    private boolean allSelected;
    final ReportListFragment owner;

    ChoiceModeCallback(ReportListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onActionItemClicked(ActionMode aMode, MenuItem aItem) {
        switch (aItem.getItemId()) {
            // Respond to clicks on the actions in the CAB
            case R.id.menu_item_delete_reports:
                owner.deleteSelectedReports();
                // Delete and share read the checked items before the mode ends. Email keeps the
                // mode open, because the files are read from the list's checks only after the
                // connection and password dialogs.
                aMode.finish();
                break;
            case R.id.menu_item_send_reports:
                owner.sendSelectedReports();
                aMode.finish();
                break;
            case R.id.menu_item_send_reports_email:
                owner.sendReportsByEmail();
                break;
            case R.id.menu_item_select_all_reports:
                allSelected = !allSelected;
                owner.checkAllItems(allSelected);
                if (allSelected) {
                    aItem.setIcon(R.drawable.ic_action_deselect_all);
                } else {
                    aItem.setIcon(R.drawable.ic_action_select_all);
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode aMode, Menu aMenu) {
        // Inflate the menu for the CAB
        MenuInflater inflater = aMode.getMenuInflater();
        inflater.inflate(R.menu.menu_report_gallery_fragment_cab, aMenu);
        MenuItem sendEmailItem = aMenu.findItem(R.id.menu_item_send_reports_email);
        // The email action is hidden whenever App.isInitialized() returns true.
        sendEmailItem.setVisible(!App.isInitialized());

        owner.actionMode = aMode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode aMode) {
        // Release reference to ActionMode
        owner.actionMode = null;
        allSelected = false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode aMode, int aPosition, long aId, boolean aChecked) {
        // Redraws every row so each item shows its new checked state.
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode aMode, Menu aMenu) {
        // False means the menu was not changed.
        return false;
    }
}
