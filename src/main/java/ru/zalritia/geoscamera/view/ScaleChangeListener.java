package ru.zalritia.geoscamera.view;

public interface ScaleChangeListener {
    /**
     * Previous may be stale for button steps, because updateValue does not set it.
     */
    void onValueChanged(ScalePicker pickerView, float previous, float result);
}
