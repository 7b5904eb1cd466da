// Stand-in for com.google.android.gms.drive.MetadataBuffer (old Google Drive Android API): the entries
// a query found.
package com.google.android.gms.drive;

import java.util.List;

public class MetadataBuffer {

    private final List<Metadata> entries;

    MetadataBuffer(List<Metadata> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    public Metadata get(int index) {
        return entries.get(index);
    }

    /** Frees the entries; the buffer is empty afterwards. */
    public void release() {
        entries.clear();
    }
}
