/*
 * Forwards a click on the builder's own positive button to its positive listener as
 * BUTTON_POSITIVE with a null dialog, reading the listener at click time.
 */
package ru.zalritia.geoscamera.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final GeosAlertBuilder builder;

    PositiveClickListener(GeosAlertBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
