/*
 * Long-click handler that starts auto-repeat on a ScalePicker: it sets the flag for the pressed
 * button and posts the picker's repeat runnable.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

import ru.zalritia.geoscamera.R;

class ScaleLongClickListener implements View.OnLongClickListener {
    final ScalePicker picker;

    ScaleLongClickListener(ScalePicker sPicker) {
        picker = sPicker;
    }

    public boolean onLongClick(View view) {
        picker.input.clearFocus();
        if (R.id.increment == view.getId()) {
            picker.incrementing = true;
            picker.handler.post(picker.repeatRunnable);
        } else if (R.id.decrement == view.getId()) {
            picker.decrementing = true;
            picker.handler.post(picker.repeatRunnable);
        }
        // Returning true consumes the press, so no plain click follows.
        return true;
    }
}
