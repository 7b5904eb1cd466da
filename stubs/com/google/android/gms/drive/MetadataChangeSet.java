// Stand-in for com.google.android.gms.drive.MetadataChangeSet (old Google Drive Android API): the
// title names the new folder or file in the local Drive folder. A plain folder has no place for the
// MIME type or the star, so those are accepted and not kept.
package com.google.android.gms.drive;

public final class MetadataChangeSet {

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }

    private final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
