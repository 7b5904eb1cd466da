/*
 * Mutable state of one file's upload as it passes through the Drive callbacks, which update its
 * folder, stage and title.
 */
package ru.zalritia.geoscamera.googledrive;

import com.google.android.gms.drive.DriveId;

import java.io.File;

class UploadTask {

    final GoogleDriveHelper owner;
    /**
     * 0 uploads into folderId; 1 to 4 are folder lookup levels handled by goToNextStage.
     */
    public int stage;
    public DriveId folderId;
    public File localFile;
    public String targetName;
    public String title;
    public boolean inSubfolder;

    public UploadTask(GoogleDriveHelper owner, DriveId folderId, int stage, File localFile, String targetName, String title, boolean inSubfolder) {
        this.owner = owner;
        this.folderId = folderId;
        this.stage = stage;
        this.localFile = localFile;
        this.targetName = targetName;
        this.title = title;
        this.inSubfolder = inSubfolder;
    }
}
