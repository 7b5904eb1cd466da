/*
 * Wraps a prepared Dialog so the fragment manager can show it. setDialog must be called before
 * show, because onCreateDialog returns whatever was stored.
 */
package ru.zalritia.geoscamera;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

//-------------------------------------------------------------------------------------------------

public class ErrorDialogFragment extends DialogFragment {

    private Dialog m_dialog = null;

    public ErrorDialogFragment() {
	}
    public void setDialog(Dialog dialog) {
        m_dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns null if setDialog was never called.
        return m_dialog;
    }
}
