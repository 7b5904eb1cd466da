/*
 * Copies the bundled template.zip asset into the template directory on a background thread. Back
 * on the main thread, it clears the first-launch flag only when extraction finished without an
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

public class TemplateUnpackTask extends AsyncTask<Context, Integer, Boolean> {

    protected Boolean doInBackground(Context ... contexts) {

        Boolean unpacked;
        try {
            InputStream is = contexts[0].getResources().getAssets().open("template.zip");
            ZipUtils.extractZip(is, StorageDirs.getTemplateDir());
            unpacked = true;
        } catch (IOException e) {
            // Any IOException from opening or extracting the asset ends up here, and the
            // first-launch flag is then left as it was.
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
