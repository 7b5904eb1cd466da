package ru.zalritia.geoscamera.googledrive;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UploadServiceHandlerCallback implements Handler.Callback {

    final GoogleUploadService service;

    UploadServiceHandlerCallback(GoogleUploadService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (service.logging)
            Log.d("GoogleUploadService", "handleMessage");
        // The finished batch's Drive client is disconnected. An empty queue means no more work,
        // so the flag is cleared and the service stops. Otherwise the oldest queued intent starts.
        if (service.driveHelper != null)
            service.driveHelper.disconnectClient();
        if (service.pendingIntents == null || service.pendingIntents.size() <= 0) {
            service.busy = false;
            service.stopSelf();
        } else {
            Intent intent = service.pendingIntents.get(0);
            new Thread(new UploadRunnable(service, intent)).start();
            service.busy = true;
            service.pendingIntents.remove(0);
        }
        return true;
    }
}
