/*
 * Input filter for the number edit dialog that accepts only the characters in
 * NumberEditDialog.digits and reports a plain number input type; after the base listener strips
 * other characters it builds the full text the edit would produce, returning an empty replacement
 * when that text is empty and the filtered characters otherwise.
 */
package ru.zalritia.geoscamera.view;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * Filter for input text in dialog
 */
class DialogDecimalKeyListener extends NumberKeyListener {
    final NumberEditDialog dialog;

    DialogDecimalKeyListener(NumberEditDialog numberEditDialog) {
        dialog = numberEditDialog;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // The base filter returns null when it keeps the source span unchanged, so the span itself
        // becomes the replacement.
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }
        // For example, typing '5' at position 1 of '1.2' with nothing selected gives '15.2'.
        String result = dest.subSequence(0, dstart) + filtered.toString()
                + dest.subSequence(dend, dest.length());

        if ("".equals(result)) {
            filtered = result;
        } else {
            try {
                Float.valueOf(Float.parseFloat(result)).floatValue();
            } catch (NumberFormatException e) {
                // the text is accepted even if it is not a valid number
            }
        }
        return filtered;
    }

    protected char[] getAcceptedChars() {
        return NumberEditDialog.digits;
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
