package ru.zalritia.geoscamera.view;

/**
 * The name under which the geo-object screen listens to a RotationPicker; its class of the same
 * simple name as RotationChangeListener implements this one.
 */
public interface OnRotationChangeListener extends RotationChangeListener {
}
