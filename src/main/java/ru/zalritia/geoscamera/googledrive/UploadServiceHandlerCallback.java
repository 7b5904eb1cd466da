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
        // An empty queue means no more work, so the flag is cleared, the Drive client is
        // disconnected and the service stops. Otherwise the oldest queued intent starts.
        if (service.pendingIntents == null || service.pendingIntents.size() <= 0) {
            service.busy = false;
            if (service.driveHelper != null)
                service.driveHelper.disconnectClient();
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
