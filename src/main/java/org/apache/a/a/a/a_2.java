/*
 * Base for file comparators whose toString reports the concrete subclass's simple name.
 */
package org.apache.a.a.a;

import java.io.File;
import java.util.Comparator;

abstract class a_2 implements Comparator<File> {
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
