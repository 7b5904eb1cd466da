// Stand-in for com.google.android.gms.drive.DriveApi (old Google Drive Android API): the root folder,
// a folder by id, and new contents to fill before DriveFolder.createFile. See Drive for where the
// folders live.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class DriveApi {

    public interface ContentsResult extends Result {
        Contents getContents();
    }

    public interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();
    }

    DriveApi() {
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(new DriveId(Drive.getRoot(client.getContext())));
    }

    public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
        return new DriveFolder(id);
    }

    public PendingResult newContents(GoogleApiClient client) {
        final Contents contents = new Contents();
        return new PendingResult(new ContentsResult() {
            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }

            @Override
            public Contents getContents() {
                return contents;
            }
        });
    }
}
