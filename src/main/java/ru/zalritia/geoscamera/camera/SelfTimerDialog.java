/*
 * Lets the user pick a self-timer delay from a list of labels and reports the chosen row index to
 * a SelfTimerListener. indexToSeconds turns such an index into seconds.
 */
package ru.zalritia.geoscamera.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.zalritia.geoscamera.R;

/**
 * Диалог для выбора времени работы автоспуска
 */
public class SelfTimerDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private String[] entries;
	private String currentEntry;

	private SelfTimerListener listener;

	/**
	 * Index 0, and any index outside 1 to 6, means no delay. For example, index 3 gives 10
	 * seconds.
	 */
	public static int indexToSeconds(int selectedIndex){
		switch (selectedIndex) {
		case 1:
			return 2;
		case 2:
			return 5;
		case 3:
			return 10;
		case 4:
			return 15;
		case 5:
			return 30;
		case 6:
			return 60;
		default:
			return 0;
		}
	}

	/**
	 * Returns the position of the first equal entry, or the array length if there is none.
	 */
	public static int indexOfValue(String value, String[] entryValues) {
        int count = 0;
        for (int i = 0, n = entryValues.length; i < n; i++) {
            if (entryValues[i].equals(value)) return count;
            count++;
        }
        return count;
    }

    private int selectedIndex;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Geos_Alert);
	    builder.setSingleChoiceItems(entries, selectedIndex, this);
        return builder.create();
    }

   /**
    * selectedIndex must be a valid index into entries, because the current entry is read from it
    * at once.
    */
   public void setEntries(int selectedIndex, String[] entries) {
	   this.entries = entries;
	   this.selectedIndex = selectedIndex;
	   this.currentEntry = entries[selectedIndex];
    }

	public void setListener(SelfTimerListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        String selectedEntry = entries[id];
        // Choosing the current entry again only closes the dialog. Otherwise the listener gets the
        // first row with that label, which differs from id only when labels repeat.
        if(listener != null && !selectedEntry.equalsIgnoreCase(currentEntry)){
	        listener.onTimerSelected(indexOfValue(selectedEntry, entries));
        }
        dismiss();
	}

    /**
     * Retained so the entries set earlier survive dialog recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // retain this fragment
        setRetainInstance(true);
    }

}
