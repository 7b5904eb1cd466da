/*
 * Callbacks for drawer opening and closing, registered through DrawerActivity.setDrawerListener.
 */
package ru.zalritia.geoscamera;

public interface DrawerStateListener {

    void onDrawerOpened();

    void onDrawerClosed();
}
