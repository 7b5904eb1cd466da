/*
 * Tells the user that an object does not exist and offers to go to the objects viewer. OK builds a
 * back stack of GeosActivity, opened with an open_tab extra, under ObjectsViewerActivity, and
 * starts them together. Cancel only closes the dialog.
 */
package ru.zalritia.geoscamera.geoobject;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.TaskStackBuilder;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.objects.ObjectsViewerActivity;

public class ObjectNotFoundDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GeosAlertBuilder alertBuilder = new GeosAlertBuilder(getActivity());

        alertBuilder.setMessage(getResources().getString(R.string.dialog_object_not_exist));
        alertBuilder.setPositiveButton(R.string.dialog_btn_ok, this);
        alertBuilder.setNegativeButton(R.string.dialog_btn_cancel, this);

        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getActivity());

                // The parent chain declared for GeosActivity goes first. The intents are then
                // stacked in the order added, so ObjectsViewerActivity ends on top and Back leads
                // to GeosActivity.
                taskStackBuilder.addParentStack(GeosActivity.class);

                Intent intent = new Intent(getActivity(), GeosActivity.class);
                intent.putExtra("open_tab", 4);
                taskStackBuilder.addNextIntent(intent);

                intent = new Intent(getActivity(), ObjectsViewerActivity.class);
                taskStackBuilder.addNextIntent(intent);

                taskStackBuilder.startActivities();
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
        }

    }
}
