package ru.zalritia.geoscamera.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;

public class CaptureModeUtils extends DialogFragment implements DialogInterface.OnClickListener {

    private String[] values;
    private String currentValue;
    private int selectedIndex;

    private BurstCountListener listener;

    /**
     * Converts burst mode option index to captured photo count.
     *
     * @param val option index the count is needed for
     * @return Photo count corresponding to given [val] or 0 if index is unknown.
     */
    public static int countForIndex(int val) {
        switch (val) {
            case 1:
                return 5;
            case 2:
                return 10;
            case 3:
                return 15;
            case 4:
                return 20;
            case 0:
            default:
                return 0;
        }
    }

    /**
     * Converts string count value to integer index for AlertDialog.
     *
     * @param value string value to search index for
     * @param strings given value should be searched in these strings
     * @return index corresponding to strings[index] equal to given [value]. Length of strings if doesn't exist.
     */
    public static int indexOf(String value, String[] strings) {
        int i = 0;
        for (String string : strings) {
            if (string.equals(value)) {
                break;
            }
            i++;
        }
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Geos_Alert);
        Dialog dialog;

        builder.setSingleChoiceItems(values, selectedIndex, this);
        dialog = builder.create();

        return dialog;
    }

    /**
     * Dialog options
     * <p/>
     *
     * @param selectedIndex index of currently selected burst count
     * @param options string values of all burst counts
     */
    public void setOptions(int selectedIndex, String[] options) {
        this.values = options;
        this.selectedIndex = selectedIndex;
        currentValue = options[selectedIndex];
    }

    /**
     * Sets listener of dialog.
     * <p/>
     *
     * @param listener listener to set
     */
    public void setListener(BurstCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		String selected = values[which];
		
		/* If choice is not equal to previously selected. */
		if (listener != null && !selected.equalsIgnoreCase(currentValue)) {
			listener.onBurstCountSelected(indexOf (selected, values));
		}
		
		/* Hide dialog. */
		dismiss();
	}

}
