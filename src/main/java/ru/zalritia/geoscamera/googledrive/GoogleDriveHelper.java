/*
 * Connects to Google Drive with file scope and uploads a batch of local files through a chain of
 * asynchronous Drive calls. saveFilesToDrive blocks until the connection settles, then starts an
 * UploadTask at stage 1 from the Drive root; goToNextStage walks it down a folder chain (a fixed
 * top-level folder, the target name, then optionally the file's parent directory name), with
 * FolderListCallback and FolderCreatedCallback feeding each level back in, and stage 0 hands the
 * file to ContentsCallback. FileCreatedCallback pulls further files from pendingPaths. Whether the
 * batch succeeds or fails, message 1 goes to the result handler.
 */
package ru.zalritia.geoscamera.googledrive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.connections.ConnectionsGalleryActivity;

public class GoogleDriveHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Fields without a modifier are read by the callback classes in this package.
     */
    boolean verbose = true;
    String logTag = "GoogleDriveHelper";
    Context context;
    Handler resultHandler;
    /**
     * Files of the current batch still waiting; the first is removed when the batch starts and
     * FileCreatedCallback removes the rest one by one.
     */
    ArrayList<String> pendingPaths;
    String mimeType = "image/*";

    private NotificationManager notificationManager;
    private Activity activity;
    private GoogleApiClient apiClient;
    /**
     * Static and incremented per connection notice, so each such notice gets its own id and does
     * not replace an earlier one.
     */
    private static int notificationId = 12999;
    /**
     * Volatile because the connection callbacks write it while waitUntilConnected polls it from
     * another thread.
     */
    private volatile int connectionState; // 1 - connecting, 2 - connected, 3 - not connected

    public GoogleDriveHelper(Context context, Activity activity) {
        this.context = context;
        this.apiClient = new GoogleApiClient.Builder(context)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Set before connect() so waitUntilConnected sees the connecting state even if it runs
        // before any callback.
        connectionState = 1; // connecting
        this.apiClient.connect();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.activity = activity;
    }

    private void showNotification(String str) {
        if (verbose)
            Log.v(logTag, "sendNotification");
        // Back stack for the notification's pending intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Tapping the notice opens the gallery activity on top of GeosActivity, which gets
        // open_tab 5, so Back leads into the main screen.
        stackBuilder.addParentStack(GeosActivity.class);

        Intent intent = new Intent(context, GeosActivity.class);
        intent.putExtra("open_tab", 5);
        stackBuilder.addNextIntent(intent);

        intent = new Intent(context, ConnectionsGalleryActivity.class);
        stackBuilder.addNextIntent(intent);

        // FLAG_CANCEL_CURRENT replaces a pending intent left by an earlier notice.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

        // Build the notification
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notif_geos_2)
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.dialog_title_warning))
                .setTicker(str)
                .setContentText(str)
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(notificationId, notification);
        notificationId++;
    }

    void showErrorNotification(String message) {
        if (verbose)
            Log.v(logTag, "showNotificationErrorUpload");
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.title_error))
                .setContentText(message)
                .build();

        notificationManager.notify(notificationId, notification);
        // A failed step ends the batch, so the service can go on with its queue.
        finishBatch();
    }

    /** Tells the upload service that this batch is over (message 1), whether or not it failed. */
    void finishBatch() {
        if (resultHandler != null)
            resultHandler.sendEmptyMessage(1);
    }

    void goToNextStage(UploadTask task) {
        if (verbose)
            Log.v(logTag, "goToNextStage");
        // Worked trace with inSubfolder true for /x/trip/1.jpg: stage 1 looks up the fixed top
        // folder in root, 2 looks up targetName in it, 3 looks up trip in that, 4 turns to 0, and
        // 0 uploads. Each lookup callback calls back here with the already advanced stage. Without
        // inSubfolder, stage 3 goes straight to upload.
        switch (task.stage) {
            case 0:
                uploadFile(task); 
                break;
            case 1:
                task.stage = 2;
                findFolderContent(task);
                break;
            case 2:
                task.stage = 3;
                // title is the name being searched for, and createChildFolder also uses it as the
                // name of a folder to create.
                task.title = task.targetName;
                findFolderContent(task);
                break;
            case 3:
                if (task.inSubfolder) {
                    task.stage = 4;
                    task.title = task.localFile.getParentFile().getName();
                    findFolderContent(task);
                } else {
                    task.stage = 0;
                    goToNextStage(task);
                }
                break;
            case 4:
                task.stage = 0;
                goToNextStage(task);
        }
    }

    private void findFolderContent(UploadTask task) {
        if (verbose)
            Log.v(logTag, "findFolderContent");
        DriveFolder folder = Drive.DriveApi.getFolder(getApiClient(), task.folderId);
        // Matches children whose title equals task.title exactly; the answer goes to
        // FolderListCallback.
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, task.title)).build();
        folder.queryChildren(getApiClient(), query).setResultCallback(new FolderListCallback(this, task));
    }

    private void uploadFile(UploadTask task) {
        if (verbose)
            Log.v(logTag, "uploadFileToCurrentDir");
        Drive.DriveApi
                .newContents(apiClient)
                .setResultCallback(new ContentsCallback(this, task));
    }

    public void disconnectClient() {
        if (apiClient != null && apiClient.isConnected())
            apiClient.disconnect();
    }

    public void setResultHandler(Handler handler) {
        this.resultHandler = handler;
    }

    /**
     * Called by FolderListCallback when the lookup found nothing.
     */
    public void createChildFolder(UploadTask task) {
        if (verbose)
            Log.v(logTag, "createChildFolder");
        DriveFolder folder = Drive.DriveApi.getFolder(apiClient, task.folderId);
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(task.title).build();
        folder.createFolder(apiClient, changeSet).setResultCallback(new FolderCreatedCallback(this, task));
    }

    /**
     * Blocks its caller until the connection settles, so it runs on the upload worker thread.
     * Without a connected client the batch ends at once with message 1.
     */
    public void saveFilesToDrive(String[] paths, String targetName, boolean inSubfolder, String mimeType) {
        boolean hasAccount = waitUntilConnected();
        this.mimeType = mimeType;
        if (hasAccount) {
            // Copied into an ArrayList because the list from Arrays.asList cannot shrink, and
            // paths are removed as they are taken.
            pendingPaths = new ArrayList<>(Arrays.asList(paths));
            if (verbose)
                Log.v(logTag, "saveFilesToDrive");
            if (pendingPaths != null) {
                File file = new File(pendingPaths.get(0));
                pendingPaths.remove(0);
                DriveFolder root = Drive.DriveApi.getRootFolder(apiClient);
                goToNextStage(new UploadTask(this, root.getDriveId(), 1, file, targetName, "Geos Camera", inSubfolder));
            }
        } else {
            finishBatch();
        }
    }
    
    public boolean waitUntilConnected() {
        if (verbose)
            Log.v(logTag, "hasAccount");
        // Polls every 500 ms until a connection callback moves the state away from 1; the result
        // then comes from the client itself.
        while (connectionState == 1) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (apiClient == null || !apiClient.isConnected()) {
            return false;
        }
        return true;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (verbose)
            Log.v(logTag, "onConnected");
        connectionState = 2;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (verbose)
            Log.v(logTag, "onConnectionFailed");
        // With an activity, the user is shown the resolution, requested with code 400; without
        // one, only a notice is posted and the state becomes 3, so a waiting saveFilesToDrive
        // returns and ends the batch.
        if (result.hasResolution()) {
            if (activity != null) {
                Log.v(logTag, result.getResolution().toString());
                try {
                    result.startResolutionForResult(activity, 400);
                } catch (IntentSender.SendIntentException e) {
                }
            } else {
                showNotification(context.getResources().getString(R.string.connection_failed));
                connectionState = 3;
            }
        } else {
            showNotification(context.getResources().getString(R.string.connection_failed));
            connectionState = 3;

        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (verbose)
            Log.v(logTag, "onConnectionSuspended");
        apiClient.disconnect();
    }

}
