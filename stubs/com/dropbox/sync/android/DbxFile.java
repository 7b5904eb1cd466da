// Stand-in for com.dropbox.sync.android.DbxFile (Dropbox Sync API for Android): an open file of the
// local Dropbox folder (see DbxFileSystem).
package com.dropbox.sync.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbxFile {

    private final File file;
    private boolean closed;

    DbxFile(File file) {
        this.file = file;
    }

    /** Replaces the contents with those of a local file; the local file is left in place. */
    public void writeFromExistingFile(File source, boolean shouldSteal) throws IOException {
        if (closed) {
            throw new IOException("File is closed");
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public void close() {
        closed = true;
    }
}
