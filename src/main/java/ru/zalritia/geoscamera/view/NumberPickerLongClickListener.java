/*
 * Long-click handler that starts auto-repeat on a NumberPicker by setting the flag for the pressed
 * button and posting the picker's repeat runnable.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

import ru.zalritia.geoscamera.R;

class NumberPickerLongClickListener implements View.OnLongClickListener {
    final NumberPicker picker;

    NumberPickerLongClickListener(NumberPicker numberPicker) {
        picker = numberPicker;
    }

    public boolean onLongClick(View view) {
        picker.input.clearFocus();
        if (R.id.increment == view.getId()) {
            picker.incrementing = true;
            picker.handler.post(picker.repeatRunnable);
        } else if (R.id.decrement == view.getId()) {
            picker.decrementing = true;
            picker.handler.post(picker.repeatRunnable);
        }
        // Returning true consumes the press, so no plain click follows.
        return true;
    }
}
