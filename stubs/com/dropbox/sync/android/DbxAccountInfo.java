// Stand-in for com.dropbox.sync.android.DbxAccountInfo (Dropbox Sync API for Android): the account's
// display name.
package com.dropbox.sync.android;

public class DbxAccountInfo {

    public final String displayName;

    DbxAccountInfo(String displayName) {
        this.displayName = displayName;
    }
}
