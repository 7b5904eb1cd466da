package ru.zalritia.geoscamera.view;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

/**
 * Dialog for input text into edit texts
 */
public class NumberEditDialog extends android.support.v4.app.DialogFragment implements DialogInterface.OnClickListener {
    //characters accepted by the input filter
    static final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
    private InputFilter inputFilter;
    private String title;
    private float value;
    private TextEntryListener listener;
    private EditText input;

    /**
     * Creates dialog with custom layout from xml and puts the value into its edit text
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inputFilter = new DialogDecimalKeyListener(this);
        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
        builder.setTitle(title);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Service.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_number, null);
        input = (EditText) layout.findViewById(R.id.text);
        // Locale.US gives a dot separator, matching the '.' the key filter accepts.
        input.setText(String.format(Locale.US, "%.1f", value));
        input.setFilters(new InputFilter[]{inputFilter});
        // Raw input type only picks the decimal keyboard; the accepted characters still come from
        // the filter.
        input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        builder.setCustomView(layout);
        builder.setPositiveButton(R.string.dialog_btn_ok, this);
        builder.setNegativeButton(R.string.dialog_btn_cancel, this);
        return builder.create();
    }

    /**
     * Configure dialog parameters
     *
     * @param dTitle - title of the dialog
     * @param val    - value to put into edit text
     */
    public void configure(String dTitle, float val) {
        title = dTitle;
        value = val;
    }

    /**
     * Applies listener, that will call when 'OK' button in
     * this dialog was clicked.
     *
     * @param txListener - listener to set
     */
    public void setListener(TextEntryListener txListener) {
        listener = txListener;
    }

    /**
     * Text is passed on only for the positive button; every button then dismisses the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (listener != null) {
                    listener.onTextEntered(input.getText().toString());
                }
                break;
        }
        dismiss();
    }
}
