// Stand-in for com.google.android.gms.drive.DriveId (old Google Drive Android API): names a folder or
// file of the local Drive folder (see Drive) by its path.
package com.google.android.gms.drive;

import java.io.File;

public final class DriveId {

    final File file;

    DriveId(File file) {
        this.file = file;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && ((DriveId) o).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return "DriveId:" + file.getPath();
    }
}
