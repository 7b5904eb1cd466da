/*
 * Reacts to the screen-off broadcast by marking the fragment interrupted and setting the static
 * wasScreenOff flag. Capture then stops at its next check, and onResume leaves the screen.
 */
package ru.zalritia.geoscamera.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScreenOffReceiver extends BroadcastReceiver {
    final ReportMapTilesFragment fragment;

    ScreenOffReceiver(ReportMapTilesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(fragment.debug) Log.d("ReportMapTilesFragment", "ScreenOffReceiver");
        fragment.interrupted = true;
        ReportMapTilesFragment.wasScreenOff = true;
    }
}
