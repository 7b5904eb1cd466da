/*
 * Warning dialog, built with GeosAlertBuilder, telling the user the connection has no settings; it
 * has a single OK button.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

/**
 * Message if no settings for connection
 */
public class NoSettingsDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GeosAlertBuilder alertBuilder = new GeosAlertBuilder(getActivity());
        alertBuilder.setTitle(R.string.dialog_title_warning);
        alertBuilder.setMessage(R.string.dialog_no_settings_connection);
        alertBuilder.setPositiveButton(android.R.string.ok, this);
        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whichever button is pressed, the dialog only dismisses itself; no result or callback is
        // sent.
        dismiss();
    }
}
