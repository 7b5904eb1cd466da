/*
 * Forwards a click on the builder's own negative button to its negative listener as
 * BUTTON_NEGATIVE with a null dialog, reading the listener at click time.
 */
package ru.zalritia.geoscamera.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final GeosAlertBuilder builder;

    NegativeClickListener(GeosAlertBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
