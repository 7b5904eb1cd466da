package ru.zalritia.geoscamera.geoobject;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import ru.zalritia.geoscamera.R;

/**
 * Class to handle changes in latitude/longitude edit text items
 * It allows to enter only values that are in range of latitude/longitude
 * @see EditText#addTextChangedListener(TextWatcher)
 */
class CoordinateTextWatcher implements TextWatcher {

    final EditLocationDialog dialog;

    private final int maxLat;
    private final int minLat;
    private final int maxLon;
    private final int minLon;

    private EditText editText;

    /**
     * Constructs new instance of TextWatcher for given parent dialog and edit text to listen for its changes.
     * @param dialog parent dialog
     * @param editText listened edit text
     */
    public CoordinateTextWatcher(final EditLocationDialog dialog, EditText editText) {
        this.dialog = dialog;

        maxLat = 90;
        minLat = -90;

        maxLon = 180;
        minLon = -180;

        this.editText = editText;
    }

    /**
     * Sets new text to the edit text without any notification
     * @param text new text
     */
    private void setTextSilently(String text) {
        // The listener is removed during setText so this watcher does not run again on its own
        // change.
        editText.removeTextChangedListener(this);
        editText.setText(text);
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.d("DialogEditLocation", "AfterTextChanged: editable = " + editable);
        int max = -1;
        int min = -1;

        // Single characters, such as "-" or "5", are left untouched so that typing can continue.
        if (editable.length() > 1) {
            // Remove leading symbols '0' if not followed by decimal point
            while (editable.length() > 1 && editable.charAt(0) != '-' && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
                editable = (Editable) editable.subSequence(1, editable.length());
            }
            setTextSilently(editable.toString());
            editText.setSelection(editable.length());

            // Any other view id leaves the bounds at -1, which clamps every value to -1.
            switch (editText.getId()) {
                case R.id.edt_latitude_edit :
                    max = maxLat;
                    min = minLat;
                    break;
                case R.id.edt_longitude_edit :
                    max = maxLon;
                    min = minLon;
                    break;
            }

            try {
                if (Double.parseDouble(editable.toString()) > max) {
                    setTextSilently(String.valueOf(max));
                    editText.setSelection(String.valueOf(max).length());
                } else if (Double.parseDouble(editable.toString()) < min) {
                    setTextSilently(String.valueOf(min));
                    editText.setSelection(String.valueOf(min).length());
                }
            } catch (NumberFormatException e) {
                // Replace unparsable nonempty text with zero
                if (editable.length() > 0) {
                    setTextSilently("0");
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Log.d("DialogEditLocation", "BeforeTextChanged: char sequence = " + charSequence
                + "; start = " + start
                + "; count = " + count
                + "; after = " + after);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Log.d("DialogEditLocation", "onTextChanged: char sequence = " + charSequence
                + "; start = " + start
                + "; before = " + before
                + "; count = " + count);
    }
}
