// Stand-in for com.dropbox.sync.android.DbxAuthActivity (Dropbox Sync API for Android): there is no
// sign-in page here. It links the account named by the system property dropbox.user (else the
// operating system's user name) and returns RESULT_OK to the activity that started it.
package com.dropbox.sync.android;

import android.app.Activity;
import android.os.Bundle;

public class DbxAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = System.getProperty("dropbox.user", System.getProperty("user.name"));
        DbxAccountManager.prefs(this).edit().putString(DbxAccountManager.KEY_DISPLAY_NAME, name).commit();
        setResult(RESULT_OK);
        finish();
    }
}
