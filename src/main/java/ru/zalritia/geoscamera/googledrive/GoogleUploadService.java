/*
 * Android service that runs one upload batch at a time on a worker thread and queues later start
 * intents until the handler callback, on message 1, starts the next or stops the service.
 */
package ru.zalritia.geoscamera.googledrive;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public class GoogleUploadService extends Service {

    boolean logging = true;
    /**
     * Set while a batch runs; read and written on the main thread by onStartCommand and the
     * handler callback.
     */
    boolean busy;
    GoogleDriveHelper driveHelper;
    Handler handler;
    private Handler.Callback callback = new UploadServiceHandlerCallback(this);

    ArrayList<Intent> pendingIntents;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingIntents = new ArrayList<Intent>();
        handler = new Handler(callback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("GoogleUploadService", "onStartCommand");
        if (busy) {
            pendingIntents.add(intent);
        } else {
            new Thread(new UploadRunnable(this, intent)).start();
            busy = true;
        }
        return START_REDELIVER_INTENT;
    }
}
