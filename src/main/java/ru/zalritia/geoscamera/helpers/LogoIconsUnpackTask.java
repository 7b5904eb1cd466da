/*
 * Copies the bundled logo_icons.zip asset into the icons directory on a background thread. Back on
 * the main thread, it clears the first-launch flag only when extraction finished without an
 * IOException.
 */
package ru.zalritia.geoscamera.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import ru.zalritia.geoscamera.preferences.AppPreferences;
import ru.zalritia.geoscamera.util.StorageDirs;
import ru.zalritia.geoscamera.util.ZipUtils;

public class LogoIconsUnpackTask extends AsyncTask<Context, Integer, Boolean> {

    protected Boolean doInBackground(Context ... contexts) {

        Boolean unpacked;
        try {
            // Only the first Context passed to execute is used, so calling it with none fails at
            // this index.
            InputStream is = contexts[0].getResources().getAssets().open("logo_icons.zip");
            ZipUtils.extractZip(is, StorageDirs.getIconsDir());
            unpacked = true;
        } catch (IOException e) {
            unpacked = false;
        }

        return unpacked;
    }

    protected void onPostExecute(Boolean result) {
        onUnpacked(result);
    }

    protected void onUnpacked(Boolean unpacked) {
        if (unpacked) {
            AppPreferences.setFirstLaunch(false);
        }
    }
}
