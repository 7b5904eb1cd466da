// Stand-in for com.dropbox.sync.android.DbxAccount (Dropbox Sync API for Android): the account that
// DbxAuthActivity linked, kept in DbxAccountManager's preferences.
package com.dropbox.sync.android;

import android.content.Context;

public class DbxAccount {

    final Context context;

    DbxAccount(Context context) {
        this.context = context;
    }

    public boolean isLinked() {
        return DbxAccountManager.prefs(context).contains(DbxAccountManager.KEY_DISPLAY_NAME);
    }

    public void unlink() {
        DbxAccountManager.prefs(context).edit().remove(DbxAccountManager.KEY_DISPLAY_NAME).commit();
    }

    /** The account's details, or null while they are not known (here: when it is unlinked). */
    public DbxAccountInfo getAccountInfo() {
        String name = DbxAccountManager.prefs(context).getString(DbxAccountManager.KEY_DISPLAY_NAME, null);
        return name == null ? null : new DbxAccountInfo(name);
    }
}
