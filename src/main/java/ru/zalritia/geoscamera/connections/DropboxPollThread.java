/*
 * Runs a single fetch each time it is started. It builds a fresh DropboxHelper and asks for the
 * user name when linked, or uses the not-linked text otherwise. A non-null name is sent as message
 * 1 to the fragment's handler. A null name sleeps one second and tries again, until a name arrives
 * or an interrupt from requestStop ends the wait without sending anything.
 */
package ru.zalritia.geoscamera.connections;

import android.util.Log;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dropbox.DropboxHelper;

/**
 * Polls the Dropbox account name until it is available and posts it to the fragment's handler
 */
class DropboxPollThread extends Thread {

    final CloudSettingsFragment owner;

    DropboxPollThread(CloudSettingsFragment owner) {
        super();
        this.owner = owner;
    }

    private long pollIntervalMs = 1000; // 1 sec
    /**
     * volatile so the value set by requestStop on the main thread is seen by run on this thread.
     */
    private volatile boolean stopped;

    private void fetchAccountInfo() {
        if (owner.debug) Log.d("CloudSettingsFragment", "getDbxAcctInfo");
        DropboxHelper dbApi = new DropboxHelper(owner.getActivity());
        String accountName = null;

        if (dbApi.isLinked()) {
            accountName = dbApi.getUserName();
        } else {
            accountName = owner.getString(R.string.active_dropbox);
        }

        if (accountName != null) {
            if (owner.debug) Log.d("CloudSettingsFragment", "obtainMessage " + accountName);
            // The handler runs CloudMessageCallback on the main thread, which is the only place
            // the views are touched.
            owner.handler.obtainMessage(1, accountName).sendToTarget();
        } else {
            try {
                Thread.sleep(pollIntervalMs);
                if (owner.debug) Log.d("CloudSettingsFragment", "Thread.sleep " + pollIntervalMs);
                // Each retry is a recursive call, adding one stack frame per second of waiting.
                // The stop flag is not read here, so only an interrupt during the sleep ends the
                // retries.
                fetchAccountInfo();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is set first so a thread that has not yet reached run skips the fetch; the
     * interrupt then ends any pending sleep.
     */
    public void requestStop() {
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        if (!stopped) {
            fetchAccountInfo();
        }
    }
}
