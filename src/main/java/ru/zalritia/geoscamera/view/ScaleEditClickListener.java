/*
 * Click handler that opens the ScalePicker's edit dialog from any attached view.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

class ScaleEditClickListener implements View.OnClickListener {
    final ScalePicker picker;

    ScaleEditClickListener(ScalePicker sPicker) {
        picker = sPicker;
    }

    public void onClick(View view) {
        picker.showEditDialog();
    }
}
