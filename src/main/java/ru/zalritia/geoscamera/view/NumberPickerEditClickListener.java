/*
 * Click handler that opens the NumberPicker's edit dialog from any view it is attached to.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

class NumberPickerEditClickListener implements View.OnClickListener {
    final NumberPicker picker;

    NumberPickerEditClickListener(NumberPicker numberPicker) {
        picker = numberPicker;
    }

    public void onClick(View view) {
        picker.showEditDialog();
    }
}
