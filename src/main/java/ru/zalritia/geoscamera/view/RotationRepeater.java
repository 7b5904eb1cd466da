/*
 * Runnable that steps a RotationPicker by one per run, wrapping at the range ends through
 * updateValue, and reposts itself every repeatInterval ms until both flags are cleared.
 */
package ru.zalritia.geoscamera.view;

class RotationRepeater implements Runnable {
    final RotationPicker picker;

    RotationRepeater(RotationPicker rPicker) {
        picker = rPicker;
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
