// Stand-in for com.dropbox.sync.android.DbxPath (Dropbox Sync API for Android): a path in the
// account's Dropbox, "/" being its root.
package com.dropbox.sync.android;

public class DbxPath {

    final String path;

    public DbxPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
