/*
 * Runnable that steps a ScalePicker by 0.1 per run and reposts itself every repeatInterval ms
 * while a flag is set; repeated decrements hold the value at minValue.
 */
package ru.zalritia.geoscamera.view;

class ScaleRepeater implements Runnable {
    final ScalePicker picker;

    ScaleRepeater(ScalePicker sPicker) {
        picker = sPicker;
    }

    public void run() {
        if (picker.incrementing) {
            picker.updateValue(picker.current + 0.1f);
            picker.handler.postDelayed(this, picker.repeatInterval);
        } else if (picker.decrementing) {
            picker.updateValue(picker.current - 0.1f);
            picker.handler.postDelayed(this, picker.repeatInterval);
        }
    }
}
