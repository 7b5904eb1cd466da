/*
 * Click handler for ScalePicker buttons: it commits the input text, then steps current by 0.1;
 * updateValue turns results at or below minValue into minValue.
 */
package ru.zalritia.geoscamera.view;

import android.view.View;

import ru.zalritia.geoscamera.R;

class ScaleClickListener implements View.OnClickListener {
    final ScalePicker picker;

    ScaleClickListener(ScalePicker sPicker) {
        picker = sPicker;
    }

    public void onClick(View view) {
        picker.applyText(picker.input.getText().toString());
        if (R.id.increment == view.getId()) {
            picker.updateValue(picker.current + 0.1f);
        } else if (R.id.decrement == view.getId()) {
            picker.updateValue(picker.current - 0.1f);
        }
    }
}
