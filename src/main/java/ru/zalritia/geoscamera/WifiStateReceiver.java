/*
 * Broadcast receiver that keeps the activity's Wi-Fi icon in step with Wi-Fi state changes.
 * onReceive stores the state carried by the broadcast, and updateWifiIcon shows the disabled or
 * enabled icon.
 */
package ru.zalritia.geoscamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {

    final CameraActivity activity;
    private int wifiState;

    WifiStateReceiver(CameraActivity activity) {
        this.activity = activity;
    }

    public void updateWifiIcon() {
        // Only the disabled and enabled states change the icon. Enabling, disabling, unknown, a
        // missing extra (-1) and the initial 0 before any broadcast all leave it as it was.
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                if (activity.debug) Log.i("ProvidersState", "WIFI_STATE_DISABLED");
                activity.wifiStateIcon.setImageResource(R.drawable.ic_wifi_disable);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                if (activity.debug) Log.i("ProvidersState", "WIFI_STATE_ENABLED");
                activity.wifiStateIcon.setImageResource(R.drawable.ic_wifi);
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            if (activity.debug) Log.d("ProvidersState", "WIFI_STATE_CHANGED_ACTION");
            wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            updateWifiIcon();
        }
    }
}
