/*
 * Lists the focus modes as localized labels in a single-choice dialog and notifies a
 * FocusModeListener when a different mode is picked. setModes must run before the dialog is built.
 * It keeps only modes that have a label, stores the active mode as its label and works out which
 * row to check. onClick maps the tapped label back to a platform focus mode through entryToMode
 * and always closes the dialog.
 */
package ru.zalritia.geoscamera.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

/**
 * Диалог для выбора режима работы фокусировки
 */
public class FocusModeDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private final String TAG = "FocusModeDialog";
	private final boolean DEBUG = App.debugMode && false;

	/**
	 * Row labels. The id passed to onClick is an index into this array.
	 */
	private String[] modeEntries;
	private String[] modeValues;
	private String currentMode;
	private FocusModeListener listener;

    private int selectedIndex;

	/**
	 * Сопоставление режима фокусировки с языково зависимым значением
	 * @param mode режим
	 * @param modeValues полный список всех доступных режимов
	 */
	public static String modeToEntry(
												String mode,
												String[] modeValues){

		// Labels sit at fixed positions 0 to 6 in this order: auto, continuous picture, continuous
		// video, extended depth of field, fixed, infinity, macro. modeValues must hold at least
		// seven items in that order. Other modes, or null, give null.
		if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)) return modeValues[0];
		if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mode)) return modeValues[1];
		if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(mode)) return modeValues[2];
		if (Camera.Parameters.FOCUS_MODE_EDOF.equals(mode)) return modeValues[3];
		if (Camera.Parameters.FOCUS_MODE_FIXED.equals(mode)) return modeValues[4];
		if (Camera.Parameters.FOCUS_MODE_INFINITY.equals(mode)) return modeValues[5];
		if (Camera.Parameters.FOCUS_MODE_MACRO.equals(mode)) return modeValues[6];

		return null;
	}

	/** Получить режим для соответствующего языково зависимого значения
	 * @param entry языково зависимое значение режима
	 */
	public static String entryToMode(String entry, String[] modeValues){
		if (entry.equals(modeValues[0])) return Camera.Parameters.FOCUS_MODE_AUTO;
		if (entry.equals(modeValues[1])) return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		if (entry.equals(modeValues[2])) return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
		if (entry.equals(modeValues[3])) return Camera.Parameters.FOCUS_MODE_EDOF;
		if (entry.equals(modeValues[4])) return Camera.Parameters.FOCUS_MODE_FIXED;
		if (entry.equals(modeValues[5])) return Camera.Parameters.FOCUS_MODE_INFINITY;
		if (entry.equals(modeValues[6])) return Camera.Parameters.FOCUS_MODE_MACRO;
		// A label that matches none of the seven falls back to auto.
		return Camera.Parameters.FOCUS_MODE_AUTO;
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Geos_Alert);
	    builder.setSingleChoiceItems(modeEntries, selectedIndex, this);
        return builder.create();
    }

   public void setModes(List<String> modes, String currentMode, String[] modeValues) {
    	this.modeValues = modeValues;
    	ArrayList<String> entries = new ArrayList<String>();
	   for (String mode : modes) {
		   String entry = modeToEntry(mode, modeValues);
		   // Modes without a label are skipped. For example, supported modes auto, an unlabelled
		   // mode and macro give two rows, with macro at row 1.
		   if(!TextUtils.isEmpty(entry)) entries.add(entry);
	   }

	   modeEntries = entries.toArray(new String[entries.size()]);
	   this.currentMode = modeToEntry(currentMode, modeValues);
	   int index = 0;
	   for (String mode : modeEntries){
		   // There is no break, so if labels repeat, the last match is checked. With no match at
		   // all, selectedIndex keeps its old value.
		   if(mode.equals(this.currentMode)) selectedIndex = index;
		   index++;
	   }
    }

	public void setListener(FocusModeListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        String entry = modeEntries[id];
        // Compared with the current label ignoring case. Choosing the active mode again just
        // closes the dialog.
        if(listener != null && !entry.equalsIgnoreCase(currentMode)){
	        String mode = entryToMode(entry, modeValues);
	        listener.onFocusModeSelected(mode);
        }
        dismiss();
	}

   /**
    * Retained across configuration changes, so the arrays set by setModes survive dialog
    * recreation.
    */
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // retain this fragment
        setRetainInstance(true);
        
    }

}
