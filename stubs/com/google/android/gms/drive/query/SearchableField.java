// Stand-in for com.google.android.gms.drive.query.SearchableField (old Google Drive Android API): the
// fields a query can compare; only the title is searched.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public abstract class SearchableField {

    public static final SearchableField TITLE = new SearchableField() {
        @Override
        Object valueOf(Metadata metadata) {
            return metadata.getTitle();
        }
    };

    abstract Object valueOf(Metadata metadata);
}
