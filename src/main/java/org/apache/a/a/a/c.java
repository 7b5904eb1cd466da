/*
 * Orders files by their name alone, using a case-sensitivity object d to compare. Six shared
 * constants cover the sensitive, insensitive and system modes, each in ascending order and
 * reversed through d. Each static comparator carries its mode in toString.
 */
package org.apache.a.a.a;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class c extends a_2 implements Serializable {

    public static final Comparator<File> a = new c();
    public static final Comparator<File> b;
    public static final Comparator<File> c;
    public static final Comparator<File> d_3;
    public static final Comparator<File> e;
    public static final Comparator<File> f;
    private final org.apache.a.a.d g;

    public c() {
        this.g = org.apache.a.a.d.a;
    }

    public c(org.apache.a.a.d caseSensitivity) {
        // A null mode falls back to the case-sensitive constant, so g is never null.
        this.g = caseSensitivity == null ? org.apache.a.a.d.a : caseSensitivity;
    }

    @Override
    public int compare(File file1, File file2) {
        return this.a(file1, file2);
    }

    // Orders files by name using the configured case sensitivity
    public int a(File file1, File file2) {
        // Only getName is compared, so files with the same name in different folders compare
        // equal.
        return this.g.a(file1.getName(), file2.getName());
    }


    @Override
    public String toString() {
        return super.toString() + "[caseSensitivity=" + this.g + "]";
    }

    static {
        b = new d(a);
        c = new c(org.apache.a.a.d.b);
        d_3 = new d(c);
        e = new c(org.apache.a.a.d.c_3);
        f = new d(e);
    }
}
