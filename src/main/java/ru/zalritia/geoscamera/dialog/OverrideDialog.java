/*
 * Asks the user to confirm overwriting existing data. newInstance stores a string resource id in
 * the fragment arguments, onCreateDialog formats that text into the already-exists message with
 * override and cancel buttons, and onClick notifies the registered OverrideListener only for the
 * positive button, then dismisses in both cases.
 */
package ru.zalritia.geoscamera.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;

/**
 * Диалоговое окно для переопределения существующих данных
 */
public class OverrideDialog extends DialogFragment implements DialogInterface.OnClickListener {
    OverrideListener listener;

    public static OverrideDialog newInstance(int stringId){

        OverrideDialog dialog = new OverrideDialog();
        Bundle args = new Bundle();
        // The id lives in the arguments rather than a field, so it survives the system re-creating
        // the fragment.
        args.putInt("STRING_ID", stringId);
        dialog.setArguments(args);
        return dialog;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
        // The resolved resource text fills the placeholder of the already_exists string through
        // String.format.
        String title = getString(getArguments().getInt("STRING_ID"));
        builder.setMessage(String.format(getString(R.string.already_exists), title));
        builder.setPositiveButton(R.string.dialog_btn_override, this);
        builder.setNegativeButton(R.string.dialog_btn_cancel, this);

        return builder.create();
    }

    public void setListener(OverrideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // With no listener set, Override only closes the dialog.
                if (listener != null){
                    listener.onOverrideConfirmed();
                }
                this.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.dismiss();
                break;
        }
    }
}
