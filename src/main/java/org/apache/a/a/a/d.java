/*
 * Reverses any file comparator by calling it with the two files swapped. toString nests the
 * wrapped comparator's text, so a reversed name comparator prints as "d[c[caseSensitivity=...]]".
 */
package org.apache.a.a.a;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

class d extends a_2 implements Serializable {
    private final Comparator<File> a;

    public d(Comparator<File> delegate) {
        // Rejecting null here means compare can always call the delegate.
        if (delegate == null) {
            throw new IllegalArgumentException("Delegate comparator is missing");
        } else {
            this.a = delegate;
        }
    }

    @Override
    public int compare(File file1, File file2) {
        return this.a(file1, file2);
    }

    // Delegates with the arguments swapped, reversing the order
    public int a(File file1, File file2) {
        return this.a.compare(file2, file1);
    }

    @Override
    public String toString() {
        return super.toString() + "[" + this.a.toString() + "]";
    }
}
