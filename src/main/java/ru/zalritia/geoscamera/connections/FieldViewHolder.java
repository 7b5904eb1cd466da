/*
 * Caches the input field and toggle button of one edit row in a RecipientsAdapter list, along with
 * a reference back to that adapter.
 */
package ru.zalritia.geoscamera.connections;

import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Holder for edit field
 */
class FieldViewHolder {
    final RecipientsAdapter owner;
    EditText inputField;
    ImageButton toggleButton;

    FieldViewHolder(RecipientsAdapter owner) {
        this.owner = owner;
    }
}
