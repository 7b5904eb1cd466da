// Stand-in for com.google.android.gms.drive.Drive (old Google Drive Android API): the Drive "cloud" is
// a local folder on this machine: the system property gdrive.root when set, else "drive" under the
// app's files dir. Folders are directories, files are files named by their titles.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public final class Drive {

    /** Connecting makes sure the local root folder exists. */
    public static final Api API = new Api() {
        @Override
        public boolean connect(Context context) {
            File root = getRoot(context);
            return root.isDirectory() || root.mkdirs();
        }
    };

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }

    static File getRoot(Context context) {
        String root = System.getProperty("gdrive.root");
        if (root != null && root.length() > 0) {
            return new File(root);
        }
        return new File(context.getFilesDir(), "drive");
    }
}
