/*
 * Click handler for NumberPicker buttons that steps the value by one, up for the increment id and
 * down for the decrement id.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

import ru.zalritia.geoscamera.R;

class NumberPickerClickListener implements View.OnClickListener {
    final NumberPicker picker;

    NumberPickerClickListener(NumberPicker numberPicker) {
        picker = numberPicker;
    }

    public void onClick(View view) {
        // Applying the typed text first makes the step start from it.
        picker.applyText(picker.input.getText().toString());
        if (R.id.increment == view.getId()) {
            picker.updateValue(picker.current + 1);
        } else if (R.id.decrement == view.getId()) {
            picker.updateValue(picker.current - 1);
        }
    }
}
