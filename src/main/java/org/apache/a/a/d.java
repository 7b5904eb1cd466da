/*
 * Defines three fixed case-sensitivity modes that compare strings either exactly or ignoring case.
 * Each mode is identified by its name, and readResolve uses that name on deserialization to return
 * the matching shared constant.
 */
package org.apache.a.a;

import java.io.Serializable;

public final class d implements Serializable {
    private final String d;
    /**
     * Marked transient, so this flag is not written out; readResolve restores it by returning the
     * shared constant with the same name.
     */
    private final transient boolean e;
    public static final d a = new d("Sensitive", true);
    public static final d b = new d("Insensitive", false);
    /**
     * "System" is case-sensitive unless the platform separator is a backslash, because c.a() is
     * true only for '\\'.
     */
    public static final d c_3 = new d("System", !c.a());

    private d(String name, boolean sensitive) {
        this.d = name;
        this.e = sensitive;
    }

    // Compares two strings with or without regard to case
    public int a(String str1, String str2) {
        if (str1 != null && str2 != null) {
            return this.e ? str1.compareTo(str2) : str1.compareToIgnoreCase(str2);
        } else {
            // Either argument being null fails with a NullPointerException rather than ordering
            // nulls.
            throw new NullPointerException("The strings must not be null");
        }
    }

    private Object readResolve() {
        // Matching on the name maps a deserialized copy back to a, b or c_3, so identity checks
        // against these constants keep working.
        if (a.d.equals(this.d)) {
            return a;
        } else if (b.d.equals(this.d)) {
            return b;
        } else if (c_3.d.equals(this.d)) {
            return c_3;
        }
        return this;
    }

    @Override
    public String toString() {
        return this.d;
    }
}
