/*
 * Click handler for RotationPicker buttons: it commits the input text, then calls updateValue with
 * current plus or minus one, which wraps past either range end.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

import ru.zalritia.geoscamera.R;

class RotationClickListener implements View.OnClickListener {
    final RotationPicker picker;

    RotationClickListener(RotationPicker rPicker) {
        picker = rPicker;
    }

    public void onClick(View view) {
        picker.applyText(picker.input.getText().toString());
        if (R.id.increment == view.getId()) {
            picker.updateValue(picker.current + 1);
        } else if (R.id.decrement == view.getId()) {
            picker.updateValue(picker.current - 1);
        }
    }
}
