/*
 * Receives the ARGB color chosen when the color dialog's OK button is pressed.
 */
package ru.zalritia.geoscamera.helpers;

public interface ColorSelectedCallback {

    void onColorSelected(int color);
}
