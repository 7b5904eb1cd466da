package org.apache.a.a;

import java.io.File;

public class c {
    public static final String a = Character.toString('.');
    private static final char b;
    private static char c;

    // Index of the last '/' or '\\' in the name, or -1
    public static int a(String filename) {
        // Both separator styles are checked, whatever the platform, so "a/b\\c" gives 3 and a name
        // with no separator gives -1.
        return filename == null ? -1 : Math.max(filename.lastIndexOf(47), filename.lastIndexOf(92));
    }

    static {
        b = File.separatorChar;

        // b must be assigned before this call, because a() reads it.
        if (a()){
            c = '/';
        } else {
            c = '\\';
        }
    }

    // True when the system separator is a backslash
    static boolean a() {
        return b == '\\';
    }

    // Index of the extension dot after the last separator, or -1
    public static int b(String filename) {
        if (filename == null) {
            return -1;
        } else {
            // A dot that comes before the last separator belongs to a directory, so "dir.x/file"
            // has no extension.
            int extensionPos = filename.lastIndexOf(46);
            int lastSeparator = a(filename);
            return lastSeparator > extensionPos ? -1 : extensionPos;
        }
    }

    // Extension without the dot, "" when there is none
    public static String c(String filename) {
        String extension;
        if (filename == null) {
            extension = null;
        } else {
            int extensionPos = b(filename);
            if (extensionPos == -1) {
                extension = "";
            } else {
                // For "photo.jpg" the dot is at 5 and this returns "jpg"; a trailing dot gives "".
                extension = filename.substring(extensionPos + 1);
            }

        }
        return extension;
    }

    // Name with the extension removed
    public static String d(String filename) {
        String result;
        if (filename == null) {
            result = null;
        } else {
            int extensionPos = b(filename);
            if (extensionPos != -1) {
                // For "a/b.tar.gz" only the last dot counts, so this gives "a/b.tar".
                result = filename.substring(0, extensionPos);
            } else {
                result = filename;
            }
        }
        return result;
    }

}
