package ru.zalritia.geoscamera.googledrive;

import android.content.Intent;
import android.util.Log;

import ru.zalritia.geoscamera.mail.FileSender;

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
        // When offline this intent is dropped and the handler goes on with the queue.
        if (!FileSender.isNetworkAvailable(service)) {
            Log.v("GoogleUploadService", "Not connection");
            service.handler.sendEmptyMessage(1);
            return;
        }
        // A null activity makes connection failures show a notification and set the state to 3
        // (failed), instead of prompting for resolution.
        GoogleDriveHelper helper = new GoogleDriveHelper(this.service.getApplicationContext(), null);
        helper.setResultHandler(service.handler);
        // Kept so the handler callback can disconnect the client when the queue is done.
        service.driveHelper = helper;
        String[] array = intent.getStringArrayExtra("key_path_array");
        String projectName = intent.getStringExtra("key_project_name");
        String mimeType = intent.getStringExtra("key_mime_type");
        if (array == null || array.length == 0) {
            helper.finishBatch();
            return;
        }
        helper.saveFilesToDrive(array, projectName, true, mimeType == null || mimeType.isEmpty() ? "image/*" : mimeType);
    }
}
