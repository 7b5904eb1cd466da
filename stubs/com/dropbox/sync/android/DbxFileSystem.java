// Stand-in for com.dropbox.sync.android.DbxFileSystem (Dropbox Sync API for Android): the linked
// account's Dropbox is a local folder on this machine: the system property dropbox.root when set,
// else "dropbox" under the app's files dir. A DbxPath names a file below that folder.
package com.dropbox.sync.android;

import java.io.File;

public class DbxFileSystem {

    private final File root;

    private DbxFileSystem(File root) {
        this.root = root;
    }

    public static DbxFileSystem forAccount(DbxAccount account) throws DbxException {
        if (!account.isLinked()) {
            throw new DbxException("Account is not linked");
        }
        String root = System.getProperty("dropbox.root");
        return new DbxFileSystem(root != null && root.length() > 0 ? new File(root)
                : new File(account.context.getFilesDir(), "dropbox"));
    }

    File toFile(DbxPath path) {
        return new File(root, path.path);
    }

    public boolean exists(DbxPath path) {
        return toFile(path).exists();
    }

    /** Opens an existing file; its contents are replaced by the next write. */
    public DbxFile open(DbxPath path) throws DbxException {
        File file = toFile(path);
        if (!file.isFile()) {
            throw new DbxException("No file at " + path);
        }
        return new DbxFile(file);
    }

    /** Creates an empty file, and the folders above it. */
    public DbxFile create(DbxPath path) throws DbxException {
        File file = toFile(path);
        if (file.exists()) {
            throw new DbxException("A file exists at " + path);
        }
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new DbxException("Cannot create folder for " + path);
        }
        return new DbxFile(file);
    }
}
