// Stand-in for com.google.android.gms.drive.Metadata (old Google Drive Android API): what a query
// tells about one entry of the local Drive folder (see Drive).
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {

    private final File file;

    Metadata(File file) {
        this.file = file;
    }

    public boolean isFolder() {
        return file.isDirectory();
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    public String getTitle() {
        return file.getName();
    }
}
