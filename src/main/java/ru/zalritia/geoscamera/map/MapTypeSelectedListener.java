/*
 * Callback that receives the menu index 0, 1 or 2 of the chosen map type.
 */
package ru.zalritia.geoscamera.map;

public interface MapTypeSelectedListener {
    void onMapTypeSelected(int mapType);
}
