// Stand-in for com.google.android.gms.drive.Contents (old Google Drive Android API): bytes written by
// the caller and kept until DriveFolder.createFile stores them as the new file.
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class Contents {

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    Contents() {
    }

    public OutputStream getOutputStream() {
        return bytes;
    }
}
