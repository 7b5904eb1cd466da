/*
 * Reacts to the connection-type spinner by swapping the activity's connection object and the
 * settings fragment shown in R.id.frame_layout. Spinner positions are compared with
 * connection.getType(), so position 0 means email, 1 means cloud and 2 means a blank fragment. The
 * listener writes selectedType, connection and the spinner selection straight into
 * ConnectionViewerActivity.
 */
package ru.zalritia.geoscamera.connections;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import ru.zalritia.geoscamera.BlankFragment;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.CloudTypeExistsDialog;

class ConnectionTypeListener implements AdapterView.OnItemSelectedListener { 
	final ConnectionViewerActivity activity;

	ConnectionTypeListener(ConnectionViewerActivity activity) {
		this.activity = activity;
	}
	
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment fragment = null;
		activity.selectedType = position;
		int currentType = activity.connection.getType();
		String connectionName = activity.connection.getNameConnection();
		int layoutId = R.id.frame_layout;
		switch (position) {
		case 0:
			// A new object is built only when the type changes, so reselecting the current type
			// keeps its edited fields. The connection name carries over either way.
			if (currentType != 0) {
				// создание нового соединения и установка типа подключения
				activity.connection = new EmailConnection();
				activity.connection.setNameConnection(connectionName);
			}
			fragment = new EmailConnectionFragment();
			((EmailConnectionFragment) fragment).setConnection ((EmailConnection) activity.connection);
			break;
		case 1:
			if (currentType != 1) {				
				if (activity.cloudTypes != null) {
					// Two stored cloud types block a further cloud connection: the dialog is
					// shown, the spinner goes back to position 0, and no fragment is replaced
					// here.
					if (activity.cloudTypes.size() == 2) {
						CloudTypeExistsDialog fDialog = new CloudTypeExistsDialog();
		        		fDialog.show(manager, "cloud_exist");
		        		activity.typeSpinner.setSelection(0);
		        		return;
					}
				}
				// создание нового соединения и установка типа подключения
				activity.connection = new CloudConnection();
				activity.connection.setNameConnection(connectionName);
				
				if (activity.cloudTypes != null) {
					// по умолчанию: Dropbox
					String cloudConnectionType = ConnectionConstants.nameDropbox;
					// Example: cloudTypes ["Dropbox"] gives Google Drive, while [] or ["Google
					// Drive"] keeps Dropbox. When cloudTypes is null, no cloud type is set.
					if (activity.cloudTypes.contains(ConnectionConstants.nameDropbox)) {
						// выбираем Google Drive
						cloudConnectionType = ConnectionConstants.nameGoogleDrive;
					}
					((CloudConnection) activity.connection).setTypeCloudConnection(cloudConnectionType);
				}
			}
			fragment = new CloudSettingsFragment();
			((CloudSettingsFragment) fragment).setConnection((CloudConnection) activity.connection);
			((CloudSettingsFragment) fragment).setExistingTypes(activity.cloudTypes);
			break;	
		case 2: 
			fragment = new BlankFragment();
			break;
		default:
			break;
		}		
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(layoutId, fragment).commit();
	}	
	
	public void onNothingSelected(AdapterView<?> parent) {
	} 
	
}
