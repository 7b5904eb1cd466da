/*
 * Shows the flash modes as a single-choice list of localized labels and reports a changed choice
 * to a FlashModeListener. setModes must run before the dialog is built: it turns platform mode
 * strings into labels by position in the label array and finds the row to check. onClick turns the
 * tapped label back into a platform mode with entryToMode. The current mode is kept as a label, so
 * the checked row and the change test both work on labels.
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
 * Диалог для выбора режима работы фонарика
 */
public class FlashModeDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private final String TAG = "FlashModeDialog";
	private final boolean DEBUG = App.debugMode && false;

	/**
	 * Row labels, in the order of the supported modes that have a label. The id passed to onClick
	 * is an index into this array.
	 */
	private String[] modeEntries;
	private String[] modeValues;
	/**
	 * Label of the mode that was active when setModes ran, not the platform constant. It is null
	 * if that mode has no label.
	 */
	private String currentMode;
	private FlashModeListener listener;

    private int selectedIndex;

	/**
	 * Сопоставление режима работы вспышки с языково зависимым значением
	 * @param mode режим
	 * @param modeValues полный список всех доступных режимов
	 */
	public static String modeToEntry(String mode, String[] modeValues){
		// Labels sit at fixed positions: 0 auto, 1 on, 2 off, 3 red-eye, 4 torch. modeValues
		// therefore needs at least five items in that order. Any other mode, or null, gives null.
		if (Camera.Parameters.FLASH_MODE_AUTO.equals(mode)) return modeValues[0];
		if (Camera.Parameters.FLASH_MODE_ON.equals(mode)) return modeValues[1];
		if (Camera.Parameters.FLASH_MODE_OFF.equals(mode)) return modeValues[2];
		if (Camera.Parameters.FLASH_MODE_RED_EYE.equals(mode)) return modeValues[3];
		if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode)) return modeValues[4];
		return null;
	}

	/** Получить режим для соответствующего языково зависимого значения
	 * @param entry языково зависимое значение режима
	 */
	public static String entryToMode(String entry, String[] modeValues){
		if (entry.equals(modeValues[0])) return Camera.Parameters.FLASH_MODE_AUTO;
		if (entry.equals(modeValues[1])) return Camera.Parameters.FLASH_MODE_ON;
		if (entry.equals(modeValues[2])) return Camera.Parameters.FLASH_MODE_OFF;
		if (entry.equals(modeValues[3])) return Camera.Parameters.FLASH_MODE_RED_EYE;
		if (entry.equals(modeValues[4])) return Camera.Parameters.FLASH_MODE_TORCH;
		// A label that matches none of the five falls back to auto.
		return Camera.Parameters.FLASH_MODE_AUTO;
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
		   // Modes without a label are dropped, so row positions need not match positions in the
		   // modes list.
		   if(!TextUtils.isEmpty(entry)) entries.add(entry);
	   }

	   modeEntries = entries.toArray(new String[entries.size()]);
	   this.currentMode = modeToEntry(currentMode, modeValues);
	   // The first row whose label equals the current label is checked. With no match,
	   // selectedIndex keeps its previous value, which is 0 on a new instance.
	   int index = 0;
	   for (String mode : modeEntries){
		   if(mode.equals(this.currentMode)){
			   selectedIndex = index;
			   break;
		   }
		   index++;
	   }
    }

	public void setListener(FlashModeListener flashModeListener){
		listener = flashModeListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        String entry = modeEntries[id];
        // Choosing the mode already in use only closes the dialog. The label comparison ignores
        // case.
        if(listener != null && !entry.equalsIgnoreCase(currentMode)){
	        String mode = entryToMode(entry, modeValues);
	        listener.onFlashModeSelected(mode);
        }
        dismiss();
	}

   /**
    * Retained across configuration changes, so the fields set by setModes are still there when the
    * dialog is recreated.
    */
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // retain this fragment
        setRetainInstance(true);
        
    }

}
