package ru.zalritia.geoscamera.util;

/**
 * Тип устройства: смартфон или планшет
 */
public enum DeviceType {
    /**
     * SMARTPHONE is also the fallback when the type cannot be resolved.
     */
    SMARTPHONE,
    TABLET
}
