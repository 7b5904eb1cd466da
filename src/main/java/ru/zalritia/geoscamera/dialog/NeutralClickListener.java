/*
 * Forwards a click on the builder's neutral button to its neutral listener as BUTTON_NEUTRAL with
 * a null dialog, reading the listener at click time.
 */
package ru.zalritia.geoscamera.dialog;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener {
    final GeosAlertBuilder builder;

    NeutralClickListener(GeosAlertBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(null, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
