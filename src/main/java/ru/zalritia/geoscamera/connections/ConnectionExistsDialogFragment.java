/*
 * Warning dialog asking whether to override a connection whose name already exists. The positive
 * button calls the OverrideCallback set through setOverrideListener and then dismisses; the
 * negative button only dismisses.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

/**
 * Message for override existing connection
 */
public class ConnectionExistsDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * Plain field, not kept in saved state, so a dialog recreated by the system has no listener
     * and confirming only dismisses it.
     */
    private OverrideCallback overrideListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GeosAlertBuilder alertBuilder = new GeosAlertBuilder(getActivity());
        alertBuilder.setTitle(getResources().getString(R.string.dialog_title_warning));
        alertBuilder.setMessage(getResources().getString(R.string.dialog_connection_name_exist));
        alertBuilder.setPositiveButton(R.string.dialog_btn_override, this);
        alertBuilder.setNegativeButton(R.string.dialog_btn_cancel, this);
        return alertBuilder.create();
    }

    /**
     * Must be set before the user presses override, or the confirmation is dropped.
     */
    public void setOverrideListener(OverrideCallback listener) {
        overrideListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // The callback runs before dismiss, so it may finish the host activity, as
                // ConnectionViewerCallback.onConfirm does.
                if (overrideListener != null) overrideListener.onConfirm();
                dismiss();
                break;
        }
    }
}
