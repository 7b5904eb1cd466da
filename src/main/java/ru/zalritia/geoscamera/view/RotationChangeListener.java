/*
 * Callback for RotationPicker value changes, giving the previous and resulting values.
 */
package ru.zalritia.geoscamera.view;

public interface RotationChangeListener {
    void onValueChanged(RotationPicker pickerView, int previous, int result);
}
