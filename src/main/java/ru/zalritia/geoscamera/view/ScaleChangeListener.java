/*
 * Callback for ScalePicker value changes, giving the previous and resulting float values.
 */
package ru.zalritia.geoscamera.view;

public interface ScaleChangeListener {
    void onValueChanged(ScalePicker pickerView, float previous, float result);
}
