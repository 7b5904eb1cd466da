/*
 * Handles the result of looking up a child folder by title during the folder chain. A match moves
 * the task into that folder and on to the next stage; no match hands the task to
 * createChildFolder, which creates the folder and rejoins the chain through FolderCreatedCallback.
 */
package ru.zalritia.geoscamera.googledrive;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

import ru.zalritia.geoscamera.R;

class FolderListCallback implements ResultCallback {

    final GoogleDriveHelper owner;
    private UploadTask task;

    public FolderListCallback(GoogleDriveHelper owner, UploadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onResult(Result res) {
        onFolderListed((DriveApi.MetadataBufferResult) res);
    }

    public void onFolderListed(DriveApi.MetadataBufferResult result) {
        if (!result.getStatus().isSuccess()) {
            if (owner.verbose)
                Log.v(owner.logTag,"Problem while retrieving files");
            owner.showErrorNotification(owner.context.getResources().getString(R.string.error_find_folder));
        } else {
            MetadataBuffer buffer = result.getMetadataBuffer();
            if (owner.verbose)
                Log.v(owner.logTag, "Successfully listed files.");
            // createChildFolder uses the task's current title and folderId, so the missing level
            // is made inside the folder found so far.
            if (buffer == null || buffer.getCount() == 0) {
                owner.createChildFolder(task);
            } else {
                // With several children of the same title, only the first one returned is used.
                Metadata md = buffer.get(0);
                // If the first match is not a folder, the upload stops with a notification.
                if (md.isFolder()) {
                    task.folderId = md.getDriveId();
                    owner.goToNextStage(task);
                } else {
                    owner.showErrorNotification(owner.context.getResources().getString(R.string.error_find_folder));
                }
            }
            // The buffer is released on every success path, after its metadata was read.
            if (buffer != null)
                buffer.release();
        }
    }
}
