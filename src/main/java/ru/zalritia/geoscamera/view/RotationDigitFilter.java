/*
 * Input filter built by a RotationPicker that accepts only the decimal digits in
 * RotationPicker.digits and rejects any edit whose resulting text parses above the picker's
 * endRange.
 */
package ru.zalritia.geoscamera.view;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * NumberKeyListener for RotationPicker filter
 */
class RotationDigitFilter extends NumberKeyListener {
    final RotationPicker picker;

    RotationDigitFilter(RotationPicker rPicker) {
        picker = rPicker;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }
        String result = dest.subSequence(0, dstart) + filtered.toString()
                + dest.subSequence(dend, dest.length());

        if ("".equals(result)) {
            filtered = result;
        } else if (picker.parseValue(result) > picker.endRange) {
            filtered = "";
        }
        return filtered;
    }

    protected char[] getAcceptedChars() {
        return RotationPicker.digits;
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
