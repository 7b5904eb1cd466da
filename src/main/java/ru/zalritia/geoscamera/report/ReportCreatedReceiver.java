/*
 * Reloads the owner's report list when a local broadcast with the report-created action arrives.
 * The owner registers it only between onResume and onPause.
 */
package ru.zalritia.geoscamera.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ReportCreatedReceiver extends BroadcastReceiver {

    final ReportListFragment owner;

    ReportCreatedReceiver(ReportListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (owner.debug) {
            Log.v("ReportsGalleryFragment", "On Broadcast received action = " + action);
        }

        // Any other action is ignored.
        if (action == "ru.zalritia.geoscamera.action.REPORT_CREATED") {
            owner.adapter.refresh();
        }
    }
}
