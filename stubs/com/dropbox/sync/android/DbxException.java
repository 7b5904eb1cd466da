// Stand-in for com.dropbox.sync.android.DbxException (Dropbox Sync API for Android): a failed
// Dropbox operation.
package com.dropbox.sync.android;

public class DbxException extends Exception {

    public DbxException(String message) {
        super(message);
    }
}
