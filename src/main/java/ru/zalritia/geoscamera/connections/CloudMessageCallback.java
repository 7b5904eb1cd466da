/*
 * Handler callback that shows the account name fetched by DropboxPollThread. It hides the
 * fragment's progress bar and puts the message's String payload into the account view.
 */
package ru.zalritia.geoscamera.connections;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * Receiver message from thread fetching current dropbox user account name
 */
class CloudMessageCallback implements Handler.Callback {

    final CloudSettingsFragment owner;

    CloudMessageCallback(CloudSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (owner.debug) Log.d("CloudSettingsFragment", "handleMessage");
        // accountView is null until the fragment's onCreateView runs. Returning false then leaves
        // the message unhandled and the progress bar untouched.
        if (owner.accountView != null) {
            owner.progressBar.setVisibility(View.GONE);
            // msg.obj must be a String, as DropboxPollThread sends; any other type throws
            // ClassCastException.
            owner.accountView.setText((String) msg.obj);
            if (owner.debug) Log.d("CloudSettingsFragment", "mDbxAcctTV.setText(" + msg.obj + ")");
            return true;
        } else {
            return false;
        }
    }
}
