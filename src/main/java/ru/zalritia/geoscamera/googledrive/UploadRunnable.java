package ru.zalritia.geoscamera.googledrive;

import android.content.Intent;
import android.util.Log;

import ru.zalritia.geoscamera.net.NetworkUtils;

class UploadRunnable implements Runnable {

    final GoogleUploadService service;
    private Intent intent;

    public UploadRunnable(GoogleUploadService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        Log.v("GoogleUploadService", "Task.run");
        // When offline, busy is cleared, but no handler message is sent, so queued intents wait
        // until the next onStartCommand.
        if (!NetworkUtils.isOnline(service)) {
            Log.v("GoogleUploadService", "Not connection");
            service.busy = false;
            return;
        }
        // A null activity makes connection failures show a notification and set the state to 3
        // (failed), instead of prompting for resolution.
        GoogleDriveHelper helper = new GoogleDriveHelper(this.service.getApplicationContext(), null);
        helper.setResultHandler(service.handler);
        String[] array = intent.getStringArrayExtra("key_path_array");
        String projectName = intent.getStringExtra("key_project_name");
        String mimeType = intent.getStringExtra("key_mime_type");
        if (array == null || array.length == 0) {
            service.stopSelf();
            return;
        }
        helper.saveFilesToDrive(array, projectName, true, mimeType == null || mimeType.isEmpty() ? "image/*" : mimeType);
    }
}
