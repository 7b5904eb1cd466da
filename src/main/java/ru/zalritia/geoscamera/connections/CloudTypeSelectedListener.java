/*
 * Reacts to a cloud type picked in CloudSettingsFragment's spinner, where positions 0, 1 and 2 map
 * to the three cloud type names. If another connection already uses the picked type and the edited
 * connection is not of that type, a CloudTypeExistsDialog is shown and the connection keeps its
 * type. Otherwise the type is written into the fragment's connection, and for the first two
 * positions a fresh helper is created. Every call ends in updateUi, which sets the spinner back to
 * the connection's type when that type is Dropbox or Google Drive.
 */
package ru.zalritia.geoscamera.connections;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import ru.zalritia.geoscamera.dialog.CloudTypeExistsDialog;
import ru.zalritia.geoscamera.dropbox.DropboxHelper;
import ru.zalritia.geoscamera.googledrive.GoogleDriveHelper;

class CloudTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final CloudSettingsFragment owner;

    CloudTypeSelectedListener(CloudSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The second test lets a connection keep its own type. For example, if
                // existingTypes holds the Dropbox name and the connection is already Dropbox,
                // picking Dropbox goes through rather than showing the dialog.
                if (owner.existingTypes != null && owner.existingTypes.contains(ConnectionConstants.nameDropbox)
                        && !owner.connection.getTypeCloudConnection().equals(ConnectionConstants.nameDropbox)) {
                    DialogFragment dialog = new CloudTypeExistsDialog();
                    dialog.show(owner.getFragmentManager(), "cloud_exist");
                } else {
                    owner.connection.setTypeCloudConnection(ConnectionConstants.nameDropbox);
                    // Each accepted Dropbox pick replaces any earlier helper with a new one.
                    owner.dropboxHelper = new DropboxHelper(owner.getActivity());
                }
                break;
            case 1:

                if (owner.existingTypes != null && owner.existingTypes.contains(ConnectionConstants.nameGoogleDrive)
                        && !owner.connection.getTypeCloudConnection().equals(ConnectionConstants.nameGoogleDrive)) {
                    DialogFragment dialog = new CloudTypeExistsDialog();
                    dialog.show(owner.getFragmentManager(), "cloud_exist");
                } else {
                    owner.connection.setTypeCloudConnection(ConnectionConstants.nameGoogleDrive);
                    // Both arguments are the activity. The helper is kept in the fragment so
                    // onDestroyView can disconnect it and onActivityResult can reconnect it.
                    owner.googleDriveHelper = new GoogleDriveHelper(owner.getActivity(), owner.getActivity());
                }
                break;
            case 2:
                if (owner.existingTypes != null && owner.existingTypes.contains(ConnectionConstants.nameYandexDrive)
                        && !owner.connection.getTypeCloudConnection().equals(ConnectionConstants.nameYandexDrive)) {
                    DialogFragment dialog = new CloudTypeExistsDialog();
                    dialog.show(owner.getFragmentManager(), "cloud_exist");
                } else {
                    // No helper is created for this type, so the fragment keeps whatever helpers
                    // it had.
                    owner.connection.setTypeCloudConnection(ConnectionConstants.nameYandexDrive);
                }
                break;
        }

        owner.updateUi();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        /** NOP */
    }
}
