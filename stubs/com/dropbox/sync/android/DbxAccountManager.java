// Stand-in for com.dropbox.sync.android.DbxAccountManager (Dropbox Sync API for Android): no Dropbox
// server here. The linked account is kept in this stand-in's own preferences; linking goes through
// DbxAuthActivity, started for result as the real SDK does, and the account's files live under a
// local folder (see DbxFileSystem).
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DbxAccountManager {

    static final String PREFS = "dbx-account-manager";
    static final String KEY_DISPLAY_NAME = "display_name";

    private final Context context;

    private DbxAccountManager(Context context) {
        this.context = context;
    }

    /** The key and secret of the app registered with Dropbox are not checked here. */
    public static DbxAccountManager getInstance(Context applicationContext, String appKey, String appSecret) {
        return new DbxAccountManager(applicationContext.getApplicationContext());
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasLinkedAccount() {
        return prefs(context).contains(KEY_DISPLAY_NAME);
    }

    /** The linked account, or null when none is linked. */
    public DbxAccount getLinkedAccount() {
        return hasLinkedAccount() ? new DbxAccount(context) : null;
    }

    /** Opens the link screen; its result comes back to the activity with the given request code. */
    public void startLink(Activity activity, int callbackRequestCode) {
        activity.startActivityForResult(new Intent(activity, DbxAuthActivity.class), callbackRequestCode);
    }
}
