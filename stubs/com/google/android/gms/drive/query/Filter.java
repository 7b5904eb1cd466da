// Stand-in for com.google.android.gms.drive.query.Filter (old Google Drive Android API): one field of
// an entry compared with a value.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class Filter {

    private final SearchableField field;
    private final Object value;

    Filter(SearchableField field, Object value) {
        this.field = field;
        this.value = value;
    }

    boolean matches(Metadata metadata) {
        return value.equals(field.valueOf(metadata));
    }
}
