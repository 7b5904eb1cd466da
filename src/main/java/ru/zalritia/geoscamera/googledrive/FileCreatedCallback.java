/*
 * Handles the result of creating a Drive file and moves the batch on: it takes the next path from
 * the helper's shared pendingPaths list and starts a new UploadTask for it, or ends the batch when
 * the list is empty. Files are thus uploaded one after another, each creation triggering the next.
 */
package ru.zalritia.geoscamera.googledrive;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFolder;

import java.io.File;

import ru.zalritia.geoscamera.R;

class FileCreatedCallback implements ResultCallback {

    final GoogleDriveHelper owner;
    UploadTask task;

    public FileCreatedCallback(GoogleDriveHelper owner, UploadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onResult(Result result) {
        onFileCreated((DriveFolder.DriveFileResult) result);
    }

    public void onFileCreated(DriveFolder.DriveFileResult result) {
        if (owner.verbose)
            Log.v(owner.logTag, "onFileCreated, FileResultCallback.onResult");

        // A failure ends the batch through the error notification.
        if (!result.getStatus().isSuccess()) {
            if (owner.verbose)
                Log.v(owner.logTag, "Error while trying to create the file");
            owner.showErrorNotification(owner.context.getResources().getString(R.string.error_create_file));
            return;
        }
        if (owner.verbose)
            Log.v(owner.logTag, "Created a file: " + result.getDriveFile().getDriveId());
        // проверяем наличие следующих файлов на загрузку
        if (owner.pendingPaths != null && !owner.pendingPaths.isEmpty()) {
            File file = new File(owner.pendingPaths.get(0));
            owner.pendingPaths.remove(0);
            // A file from the same directory reuses the resolved folderId at stage 0; a file from
            // another directory looks up its folder chain again from the root.
            UploadTask newTask;
            // Only the last name of each parent directory is compared. Example: after /p/a/1.jpg,
            // /p/a/2.jpg goes straight to stage 0 in folder a, while /p/b/3.jpg starts again at
            // stage 1.
            if (!task.inSubfolder || file.getParentFile().getName().equals(task.localFile.getParentFile().getName())) {
                newTask = new UploadTask(owner, task.folderId, 0, file, task.targetName, task.title, task.inSubfolder);
            } else {
                newTask = new UploadTask(owner, Drive.DriveApi.getRootFolder(owner.getApiClient()).getDriveId(), 1, file, task.targetName, "Geos Camera", task.inSubfolder);
            }
            owner.goToNextStage(newTask);
        } else {
            // Reached once, after the last file of the batch was created.
            owner.finishBatch();
        }
    }
}
