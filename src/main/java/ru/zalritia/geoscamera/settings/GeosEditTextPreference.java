/*
 * A text-edit preference that shows its dialog through GeosAlertBuilder instead of the framework's
 * dialog builder. showDialog repeats the inherited setup by hand: it builds and binds the content
 * view and sets this preference as button and dismiss listener. Through reflection it also stores
 * the dialog in DialogPreference's private field and registers for activity-destroy events, so
 * inherited code that reads that field or expects that callback keeps working. Reflection failures
 * are only printed, and the dialog is shown regardless.
 */
package ru.zalritia.geoscamera.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class GeosEditTextPreference extends EditTextPreference{

	private GeosAlertBuilder dialogBuilder;
	private AlertDialog dialog;
	
	public GeosEditTextPreference(Context context) {
		super(context);
	}
	
	public GeosEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GeosEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void showDialog(Bundle state) {
		Context context = getContext();
		CharSequence title = getDialogTitle();
		CharSequence positiveText = getPositiveButtonText();
		CharSequence negativeText = getNegativeButtonText();
		
		// Must be created before onCreateDialogView, which takes its inflater context from
		// dialogBuilder.
		dialogBuilder = new GeosAlertBuilder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setPositiveButton(positiveText, this);
		dialogBuilder.setNegativeButton(negativeText, this);
		
		View contentView = onCreateDialogView();
		if (contentView != null) {
			// The inherited binding runs before the view is handed to the builder.
			onBindDialogView(contentView);
			dialogBuilder.setCustomView(contentView);
		}
		// Overrides receive null instead of a builder, so they must not use the argument.
		onPrepareDialogBuilder(null);
		
		// Passing this works because DialogPreference implements OnActivityDestroyListener.
		registerActivityDestroyListener(this);
		
		dialog = dialogBuilder.create();
		// Assigned before show(), so getDialog() and inherited dismiss handling see this dialog.
		assignDialogField(dialog);
		if (state != null) {
			dialog.onRestoreInstanceState(state);
		}
		if (shouldAdjustDialog()) {
			adjustSoftInput(dialog);
		}
		// The preference is the dismiss listener, so the inherited onDismiss finishes handling the
		// result.
		dialog.setOnDismissListener(this);
		dialog.show();
	}
	
	
	@Override
	protected View onCreateDialogView() {
		int layoutResource = getDialogLayoutResource();
		// A layout resource of 0 gives no content view, leaving only the title and buttons.
		View view = layoutResource != 0 ? 
				LayoutInflater.from(dialogBuilder.getContext()).inflate(layoutResource, null) : null;
		return view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// super records which button was pressed before the dismiss below, so the dismiss handling
		// knows the outcome.
		super.onClick(dialog, which);
		this.dialog.dismiss();
	}
	
	// подставить собственный диалог в приватное поле DialogPreference
	private void assignDialogField(Dialog dialog){
		try {
			// The lookup depends on the framework's private field name; if it is missing, the
			// exception is printed and the field stays unset.
			Field field = DialogPreference.class.getDeclaredField("mDialog");
			field.setAccessible(true);
			field.set(this, dialog);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}		
	}
	
	private void registerActivityDestroyListener(
            PreferenceManager.OnActivityDestroyListener listener){
		try {
			// The hidden method is found by name; on failure this preference simply stays
			// unregistered.
			Method register = PreferenceManager.class.getDeclaredMethod(
					"registerOnActivityDestroyListener",
					PreferenceManager.OnActivityDestroyListener.class);
			register.setAccessible(true);
			register.invoke(getPreferenceManager(), listener);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
    private void adjustSoftInput(Dialog dialog){
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private boolean shouldAdjustDialog(){
    	// Always true, so every dialog opens with the soft keyboard shown.
    	return true;
    }
}
