/*
 * Dialog for choosing a saved connection. It loads the stored settings file, or starts from empty
 * settings when the file is missing or loading returns nothing. Both connection arrays are then
 * handed to a ConnectionListAdapter. With no connections it offers to open the connections gallery
 * instead. Otherwise a single-choice list shows them, and a tap passes the chosen Connection to
 * the ConnectionSelectedListener and closes the dialog.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.util.StorageDirs;

public class ConnectionSelectDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private ConnectionListAdapter adapter;

    /**
     * Package-private so ConnectionListAdapter can read them directly; either may be null, which
     * the adapter treats as empty.
     */
    EmailConnection[] emailConnections;
    CloudConnection[] cloudConnections;
    private ConnectionSettingsObject settingsObject;
    private ConnectionSelectedListener selectionListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GeosAlertBuilder alertBuilder = new GeosAlertBuilder(getActivity());

        File file = StorageDirs.getConnectionsFile();
        if (file != null && file.exists()) {
            settingsObject = ConnectionSettingsStorage.loadSettings(file);
        }

        if (settingsObject == null) settingsObject = new ConnectionSettingsObject();

        emailConnections = settingsObject.getEmailConnections();
        cloudConnections = settingsObject.getCloudConnections();

        adapter = new ConnectionListAdapter(this);

        // The count decides the dialog's form: a message with OK and Cancel buttons, or a titled
        // list.
        if (adapter.getCount() == 0) {
            alertBuilder.setMessage(getResources().getString(R.string.dialog_not_settings_addresses));
            alertBuilder.setPositiveButton(R.string.dialog_btn_ok, this);
            alertBuilder.setNegativeButton(R.string.dialog_btn_cancel, this);
        } else {
            listView = new ListView(getActivity());
            listView.setAdapter(adapter);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE );
            listView.setOnItemClickListener(this);
            alertBuilder.setTitle(R.string.dialog_connection_select_title);
            alertBuilder.setCustomView(listView);
        }

        return alertBuilder.create();
    }

    public void setSelectionListener(ConnectionSelectedListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // OK builds a back stack with the main activity, opened on tab 5, under the
                // connections gallery, so Back from the gallery returns to that tab.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
                stackBuilder.addParentStack(GeosActivity.class);

                Intent parentIntent = new Intent(getActivity(), GeosActivity.class);
                parentIntent.putExtra("open_tab", 5);
                stackBuilder.addNextIntent(parentIntent);

                Intent childIntent = new Intent(getActivity(), ConnectionsGalleryActivity.class);
                stackBuilder.addNextIntent(childIntent);

                stackBuilder.startActivities();
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes straight from the list, so it maps through the same email-then-cloud
        // order the adapter draws.
        Connection connection = adapter.getConnectionAt(position);
        // With no listener set, the choice is dropped but the dialog still closes.
        if (selectionListener != null) selectionListener.onConnectionSelected(connection);
        dismiss();
    }
}
