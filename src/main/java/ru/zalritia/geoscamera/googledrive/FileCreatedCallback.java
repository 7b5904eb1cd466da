package ru.zalritia.geoscamera.googledrive;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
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

        // On failure no message reaches resultHandler, so the service's queue does not advance.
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
            // The next file starts at stage 0 and reuses the resolved folderId, so the folder
            // chain is looked up only for the first file of a batch.
            UploadTask newTask = new UploadTask(owner, task.folderId, 0, file, task.targetName, task.title, task.inSubfolder);
            owner.goToNextStage(newTask);
        } else {
            // Message 1 tells the service handler that the whole batch is done.
            owner.resultHandler.sendEmptyMessage(1);
        }
    }
}
