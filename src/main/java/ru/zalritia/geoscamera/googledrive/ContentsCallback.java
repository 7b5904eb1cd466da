/*
 * Handles the result of requesting new Drive contents: on success it streams the task's local file
 * into those contents, then asks Drive to create a file with them in the task's resolved folder
 * and hands the outcome to FileCreatedCallback. It is the last link of an upload task, entered
 * from the helper's stage 0. Every failure shows an error notification through the helper, and
 * that call also ends the batch.
 */
package ru.zalritia.geoscamera.googledrive;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import ru.zalritia.geoscamera.R;

class ContentsCallback implements ResultCallback {

    final GoogleDriveHelper owner;
    private UploadTask task;

    public ContentsCallback(GoogleDriveHelper owner, UploadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onResult(Result res) {
        // The cast holds because the helper registers this callback only on the result of
        // newContents.
        onContentsReady((DriveApi.ContentsResult) res);

    }

    public void onContentsReady(DriveApi.ContentsResult result) {
        if (!result.getStatus().isSuccess()) {
            if (owner.verbose)
                Log.v(owner.logTag, "Failed to create new contents.");
            owner.showErrorNotification(owner.context.getResources().getString(R.string.error_create_file));
        } else {
            // read content from file
            OutputStream outputStream = result.getContents().getOutputStream();
            // Kept outside the try so the catch can close whatever was opened before the failure.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(task.localFile);
                byte[] buffer = new byte[1024];
                int size;
                // read returns -1 at end of file and, with a 1024-byte buffer, does not return 0,
                // so the loop ends only at the end; a 2500-byte file is copied as 1024, 1024 and
                // 452 bytes.
                while ((size = fis.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, size);
                }
                // Both streams are closed before createFile, so the contents hold the complete
                // copy when they are handed over.
                fis.close();
                outputStream.close();
            } catch (IOException e1) {
                if (owner.verbose)
                    Log.v(owner.logTag, "Unable to write file contents.");
                // A file that cannot be read is not created with partial contents.
                owner.showErrorNotification(owner.context.getResources().getString(R.string.error_create_file));
                IOUtils.closeQuietly(fis);
                IOUtils.closeQuietly(outputStream);
                return;
            }

            DriveFolder folder = Drive.DriveApi.getFolder(owner.getApiClient(), task.folderId);
            if (owner.verbose)
                Log.v(owner.logTag, "save to folder " + folder.getDriveId().toString());

            // Each file is created starred, with its local name as title and the mime type given
            // to saveFilesToDrive.
            MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                    .setTitle(task.localFile.getName())
                    .setMimeType(owner.mimeType)
                    .setStarred(true)
                    .build();

            folder.createFile(owner.getApiClient(), metadataChangeSet, result.getContents())
                    .setResultCallback(new FileCreatedCallback(owner, task));
            if (owner.verbose)
                Log.v(owner.logTag, "start file creating");
        }
    }
}
