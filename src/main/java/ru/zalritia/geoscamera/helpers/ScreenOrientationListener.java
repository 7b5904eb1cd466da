/*
 * Forwards every reading from Android's orientation sensor events to the callback held by
 * OrientationManager, and does nothing while that callback is null.
 */
package ru.zalritia.geoscamera.helpers;

import android.content.Context;
import android.view.OrientationEventListener;

class ScreenOrientationListener extends OrientationEventListener {

    final OrientationManager helper;

    public ScreenOrientationListener(OrientationManager helper, Context context) {
        super(context);
        this.helper = helper;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (helper.callback != null) {
            helper.callback.onRotationChanged(orientation);
        }
    }
}
