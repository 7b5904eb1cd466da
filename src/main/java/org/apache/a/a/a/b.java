/*
 * Orders files by last modification time: the public constant a sorts oldest first, and b wraps a
 * in the reversing comparator d to sort newest first.
 */
package org.apache.a.a.a;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class b extends a_2 implements Serializable {
    public static final Comparator<File> a = new b();
    public static final Comparator<File> b;

    public b() {
    }

    @Override
    public int compare(File file1, File file2) {
        return this.a(file1, file2);
    }

    // Orders files by last modification time
    public int a(File file1, File file2) {
        long result = file1.lastModified() - file2.lastModified();
        // The difference is reduced to its sign, so 1000 ms against 2500 ms gives -1500 and then
        // -1, and equal times give 0.
        return result < 0L ? -1 : (result > 0L ? 1 : 0);
    }

    static {
        b = new d(a);
    }
}
