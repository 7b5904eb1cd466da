/*
 * Shows a dialog with latitude and longitude fields and passes the entered pair to a listener when
 * OK is pressed. The fields are prefilled from a location that must be set before the dialog is
 * created. Each field gets its own CoordinateTextWatcher, which keeps typed values within
 * coordinate range. The dialog itself handles both buttons through onClick.
 */
package ru.zalritia.geoscamera.geoobject;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class EditLocationDialog extends  DialogFragment implements DialogInterface.OnClickListener {
    
    private final boolean editable = true;
    private LatLng location;
    private OnLocationPickedListener listener;
    private final String logTag = "DialogEditLocation";

    private EditText latitudeEdit;
    private EditText longitudeEdit;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        LinearLayout dialogView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.dialog_location_edit, null);

        latitudeEdit = (EditText)dialogView.findViewById(R.id.edt_latitude_edit);
        latitudeEdit.addTextChangedListener(new CoordinateTextWatcher(this, latitudeEdit));

        longitudeEdit = (EditText)dialogView.findViewById(R.id.edt_longitude_edit);
        longitudeEdit.addTextChangedListener(new CoordinateTextWatcher(this, longitudeEdit));

        // Prefill happens after the watchers are attached, so the shown values go through the same
        // range handling as typed text.
        if (location != null) {
            latitudeEdit.setText(String.valueOf(location.latitude));
            longitudeEdit.setText(String.valueOf(location.longitude));
        }

        GeosAlertBuilder alertBuilder = new GeosAlertBuilder(getActivity());
        alertBuilder.setTitle(R.string.geoobject);
        alertBuilder.setCustomView(dialogView);
        alertBuilder.setPositiveButton(R.string.dialog_btn_ok, this);
        alertBuilder.setNegativeButton(R.string.dialog_btn_cancel, this);

        return alertBuilder.create();
    }

    /**
     * Read only in onCreateDialog, so a call made after the dialog exists does not change the
     * shown fields.
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setListener(OnLocationPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String latField = latitudeEdit.getText().toString();
                String lonField = longitudeEdit.getText().toString();

                // Empty or unparsable text leaves the value at 0, and a 0 in either coordinate
                // skips the listener. For example, 0 and 37.6 dismiss the dialog without a
                // callback, as does a missing listener.
                double latitude = 0;
                double longitude = 0;
                try {
                    latitude = Double.parseDouble(latField);
                } catch (NumberFormatException e) {
                }
                try {
                    longitude = Double.parseDouble(lonField);
                } catch (NumberFormatException e) {
                }

                if (latitude != 0 && longitude != 0 && listener != null) {
                    LatLng newLocation = new LatLng(latitude, longitude);
                    listener.onLocationPicked(newLocation);
                }
                // The dialog closes whether or not a location was delivered.
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
        }
    }
}
