/*
 * Shows a one-button warning built with GeosAlertBuilder, and the fragment itself handles the
 * click, so pressing OK only dismisses it.
 */
package ru.zalritia.geoscamera.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;

/**
 * Диалоговое окно предупреждения о существующем типе в облачном хранилище.
 */
public class CloudTypeExistsDialog extends DialogFragment implements DialogInterface.OnClickListener  {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
        builder.setTitle(R.string.dialog_title_warning);
        builder.setMessage(R.string.dialog_cloud_type_exist);
        // GeosAlertBuilder's button forwarder calls onClick with a null dialog, so onClick must
        // not rely on its dialog argument.
        builder.setPositiveButton(android.R.string.ok, this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dismiss();
    }
}
