/*
 * Runnable that steps a NumberPicker by one per run, incrementing first if both flags are set, and
 * reposts itself after repeatInterval ms until both flags are cleared.
 */
package ru.zalritia.geoscamera.view;

class NumberPickerRepeater implements Runnable {
    final NumberPicker picker;

    NumberPickerRepeater(NumberPicker numberPicker) {
        picker = numberPicker;
    }

    public void run() {
        if (picker.incrementing) {
            picker.updateValue(picker.current + 1);
            picker.handler.postDelayed(this, picker.repeatInterval);
        } else if (picker.decrementing) {
            picker.updateValue(picker.current - 1);
            picker.handler.postDelayed(this, picker.repeatInterval);
        }
    }
}
