// Stand-in for com.google.android.gms.drive.DriveFile (old Google Drive Android API): a file created
// in the local Drive folder (see Drive).
package com.google.android.gms.drive;

public class DriveFile {

    private final DriveId id;

    DriveFile(DriveId id) {
        this.id = id;
    }

    public DriveId getDriveId() {
        return id;
    }
}
