/*
 * Click handler that opens the RotationPicker's edit dialog from any view it is attached to.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

class RotationEditClickListener implements View.OnClickListener {
    final RotationPicker picker;

    RotationEditClickListener(RotationPicker rPicker) {
        picker = rPicker;
    }

    public void onClick(View view) {
        picker.showEditDialog();
    }
}
