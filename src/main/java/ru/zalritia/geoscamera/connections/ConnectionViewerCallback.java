/*
 * Handles callbacks for ConnectionViewerActivity. Confirming an override returns the edited
 * connection to the caller. A value set with setting key 5 renames the connection and updates its
 * displayed name.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Activity;
import android.content.Intent;

import ru.zalritia.geoscamera.settings.SettingValueListener;

class ConnectionViewerCallback implements OverrideCallback, SettingValueListener {
    final ConnectionViewerActivity activity;

    ConnectionViewerCallback(ConnectionViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Ok selected
        Intent intent = new Intent();
        // Returns the current connection and its name at start to the caller with RESULT_OK, then
        // closes the activity.
        intent.putExtra("key_current_connection", activity.connection);
        intent.putExtra("key_old_name", activity.oldName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onValueSet(int settingKey, String value) {
        // Only key 5 is handled and other keys are ignored. The view and the connection are both
        // updated so they stay in step.
        switch (settingKey) {
            case 5:
                activity.nameView.setText(value);
                activity.connection.setNameConnection(value);
                break;
        }
    }
}
