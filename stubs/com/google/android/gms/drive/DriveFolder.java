// Stand-in for com.google.android.gms.drive.DriveFolder (old Google Drive Android API): a directory of
// the local Drive folder (see Drive). Queries list its entries; new folders and files are made in it
// under their titles (an existing folder of that title is reused, an existing file is replaced).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DriveFolder {

    public interface DriveFolderResult extends com.google.android.gms.common.api.Result {
        DriveFolder getDriveFolder();
    }

    public interface DriveFileResult extends com.google.android.gms.common.api.Result {
        DriveFile getDriveFile();
    }

    private final DriveId id;

    DriveFolder(DriveId id) {
        this.id = id;
    }

    public DriveId getDriveId() {
        return id;
    }

    /** The entries of this folder that match the query, in name order. */
    public PendingResult queryChildren(GoogleApiClient client, Query query) {
        File[] children = id.file.listFiles();
        final Status status = children == null ? Status.RESULT_INTERNAL_ERROR : Status.RESULT_SUCCESS;
        final List<Metadata> found = new ArrayList<Metadata>();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                Metadata metadata = new Metadata(child);
                if (query.matches(metadata)) {
                    found.add(metadata);
                }
            }
        }
        return new PendingResult(new DriveApi.MetadataBufferResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public MetadataBuffer getMetadataBuffer() {
                return new MetadataBuffer(found);
            }
        });
    }

    public PendingResult createFolder(GoogleApiClient client, MetadataChangeSet changes) {
        // A folder whose title already exists is reused here, whereas the real Drive API allows
        // equal titles and makes a new folder each time.
        File dir = new File(id.file, changes.getTitle());
        final boolean made = dir.isDirectory() || dir.mkdir();
        final DriveFolder folder = new DriveFolder(new DriveId(dir));
        return new PendingResult(new DriveFolderResult() {
            @Override
            public Status getStatus() {
                return made ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
            }

            @Override
            public DriveFolder getDriveFolder() {
                return made ? folder : null;
            }
        });
    }

    /** Writes the contents to a file named by the title. */
    public PendingResult createFile(GoogleApiClient client, MetadataChangeSet changes, Contents contents) {
        // An existing file of this title is overwritten here, while the real Drive API adds
        // another file with the same title.
        File file = new File(id.file, changes.getTitle());
        boolean written;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                contents.bytes.writeTo(out);
            } finally {
                out.close();
            }
            written = true;
        } catch (IOException e) {
            written = false;
        }
        final boolean made = written;
        final DriveFile driveFile = new DriveFile(new DriveId(file));
        return new PendingResult(new DriveFileResult() {
            @Override
            public Status getStatus() {
                return made ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
            }

            @Override
            public DriveFile getDriveFile() {
                return made ? driveFile : null;
            }
        });
    }
}
