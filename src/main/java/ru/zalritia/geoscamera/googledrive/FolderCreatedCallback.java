/*
 * Handles the result of creating a missing folder in the Drive folder chain: the new folder
 * becomes the task's current folder and the chain goes on from the stage the task already holds.
 */
package ru.zalritia.geoscamera.googledrive;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveFolder;

import ru.zalritia.geoscamera.R;

class FolderCreatedCallback implements ResultCallback {

    final GoogleDriveHelper owner;
    private UploadTask task;

    public FolderCreatedCallback(GoogleDriveHelper owner, UploadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onResult(Result result) {
        onFolderCreated((DriveFolder.DriveFolderResult) result);
    }

    /**
     * On failure the chain stops here with a notification, which ends the batch; the remaining
     * pendingPaths are not uploaded.
     */
    public void onFolderCreated(DriveFolder.DriveFolderResult result) {
        if (!result.getStatus().isSuccess()) {
            Log.v(owner.logTag, "Error while trying to create the folder");
            owner.showErrorNotification(owner.context.getResources().getString(R.string.error_find_folder));
            return;
        }
        Log.v(owner.logTag, "Created a folder: " + result.getDriveFolder().getDriveId());
        // The stage was advanced before the lookup, so goToNextStage continues one level deeper
        // inside this new folder, or starts the upload after the last level.
        task.folderId = result.getDriveFolder().getDriveId();
        owner.goToNextStage(task);
    }
}
