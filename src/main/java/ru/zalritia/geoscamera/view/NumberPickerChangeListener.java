/*
 * Callback for NumberPicker value changes, giving the previous and resulting values.
 */
package ru.zalritia.geoscamera.view;

public interface NumberPickerChangeListener {
    void onValueChanged(NumberPicker pickerView, int previous, int result);
}
