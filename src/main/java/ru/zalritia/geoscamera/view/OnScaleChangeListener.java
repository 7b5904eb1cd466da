package ru.zalritia.geoscamera.view;

/**
 * The name under which the geo-object screen listens to a ScalePicker; its class of the same
 * simple name as ScaleChangeListener implements this one.
 */
public interface OnScaleChangeListener extends ScaleChangeListener {
}
