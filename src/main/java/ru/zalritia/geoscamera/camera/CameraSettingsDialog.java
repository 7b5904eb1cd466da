/*
 * Settings panel listing picture size, focus, flash, burst count, self timer and auto filtering,
 * where each row opens its own choice dialog with this object as its listener. Each choice
 * callback applies the value to the shared Camera.Parameters (size, focus, flash) or to a stored
 * index or flag, commits it to CameraPreferences, refreshes the row text and forwards it to the
 * CameraSettingsListener. setCameraParameters and setSettingsListener must be called first, since
 * both are dereferenced without null checks. Burst and self timer exclude each other: turning one
 * on resets the other to index 0.
 */
package ru.zalritia.geoscamera.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.preferences.CameraPreferences;

public class CameraSettingsDialog extends DialogFragment implements PictureSizeListener,
		FocusModeListener, FlashModeListener, SelfTimerListener, BurstCountListener,
		AutoFilteringListener, View.OnClickListener {
	
	private final boolean logEnabled = App.debugMode & false;
	
	/**
	 * Row value labels, bound again on each onCreateDialog because the layout is inflated anew.
	 */
	private TextView pictureSizeValue, focusModeValue, flashModeValue;
	private TextView burstModeValue, selfTimerValue, autoFilteringValue;
	
	/**
	 * Resource string arrays: focus and flash entries turn mode strings into display text, while
	 * the other three are indexed by stored preference values.
	 */
	private String[] focusModes, flashModes;
	private String[] burstModeValues, selfTimerValues, autoFilteringValues;

	/**
	 * Edited in place by the size, focus and flash callbacks and read back for row text and for
	 * the choices the child dialogs offer.
	 */
	private Camera.Parameters cameraParameters;
	private CameraSettingsListener settingsListener;
	
	/**
	 * Set text from corresponding camera parameter value to
	 * text field corresponding to given type.
	 * <p>
	 * @param type type of setting to update value for
	 * @param settingField field of dialog corresponding to this setting
	 */
	private void updateSettingValue (SettingType type, TextView settingField) {
		if (logEnabled) Log.v ("DEVTAG", "SET SETTINGS VALUE");
		switch (type) {
		case SETTING_PICTURE_SIZE:
			// Shown as width, " x ", height, e.g. 1920 x 1080.
			Camera.Size size = cameraParameters.getPictureSize();
			settingField.setText (size.width + " x " + size.height);
			break;
		case SETTING_FOCUS_MODE:
			settingField.setText (
					FocusModeDialog.modeToEntry (
							cameraParameters.getFocusMode(), focusModes
							)
					);
			break;
		case SETTING_FLASH_MODE:
			// A null supported list means no flash modes, so the row shows the not-supported text,
			// and onClick opens no dialog for it.
			if (cameraParameters.getSupportedFlashModes () == null) {
				settingField.setText (R.string.not_supported);
			} else {
				settingField.setText (
						FlashModeDialog.modeToEntry (
								cameraParameters.getFlashMode(), flashModes
								)
						);
			}
			break;
		case SETTING_BURST_MODE:
			// The stored index selects the entry directly, and the default 0 picks the first one,
			// which the callbacks below treat as off.
			settingField.setText(
					burstModeValues[CameraPreferences.getPreferences().getInt("burst_mode_value", 0)]
						);
			break;
		case SETTING_SELF_TIMER:
			settingField.setText(
					selfTimerValues[CameraPreferences.getPreferences().getInt("self_timer_value", 0)]
						);
			break;
		case SETTING_AUTO_FILTERING:
			// True maps to index 1 and false to 0, the same mapping onClick uses to preselect the
			// choice.
			settingField.setText(
					autoFilteringValues[CameraPreferences.getPreferences().getBoolean("auto_filtering", false) ? 1 : 0]
						);
			break;
		}
	}
	
	/**
	 * Updates all settings fields, fetching information from
	 * camera parameters.
	 * <p>
	 */
	private void refreshAllValues() {
		// Needs the labels and arrays bound by onCreateDialog, or it throws NullPointerException.
		updateSettingValue (SettingType.SETTING_PICTURE_SIZE, pictureSizeValue);
		updateSettingValue (SettingType.SETTING_FOCUS_MODE, focusModeValue);
		updateSettingValue (SettingType.SETTING_FLASH_MODE, flashModeValue);
		updateSettingValue (SettingType.SETTING_BURST_MODE, burstModeValue);
		updateSettingValue (SettingType.SETTING_SELF_TIMER, selfTimerValue);
		updateSettingValue (SettingType.SETTING_AUTO_FILTERING, autoFilteringValue);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the parameters and listener set from outside across
		// configuration changes, while the views are still rebuilt in onCreateDialog.
		setRetainInstance(true);
	};
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (logEnabled) Log.v ("DEVTAG", "ON CREATE DIALOG");
		AlertDialog.Builder builder = new AlertDialog.Builder (getActivity(), R.style.Geos_Alert);
		
		LinearLayout settingsLayout =
				(LinearLayout) getActivity().getLayoutInflater()
					.inflate (R.layout.dialog_camera_settings, null);
		
		LinearLayout pictureSizeLayout = 
				(LinearLayout) settingsLayout.findViewById(R.id.layout_picture_size); 
		LinearLayout focusModeLayout =
				(LinearLayout) settingsLayout.findViewById(R.id.layout_focus_mode);
		LinearLayout flashModeLayout = 
				(LinearLayout) settingsLayout.findViewById(R.id.layout_flash_mode);
		LinearLayout burstModeLayout = 
				(LinearLayout) settingsLayout.findViewById(R.id.layout_burst_mode);
		LinearLayout selfTimerLayout = 
				(LinearLayout) settingsLayout.findViewById(R.id.layout_self_timer);
		LinearLayout autoFilteringLayout = (LinearLayout) settingsLayout.findViewById(R.id.layout_auto_filtering); 
		// The auto filtering row is hidden whenever App.isInitialized() returns true, and its
		// click listener below cannot fire while the row is gone.
		if (App.isInitialized()) {
			autoFilteringLayout.setVisibility(View.GONE);
		}
		
		pictureSizeLayout.setOnClickListener (this);
		focusModeLayout.setOnClickListener (this);
		flashModeLayout.setOnClickListener (this);
		burstModeLayout.setOnClickListener (this);
		selfTimerLayout.setOnClickListener (this);
		autoFilteringLayout.setOnClickListener (this);
		
		pictureSizeValue = (TextView) settingsLayout.findViewById(R.id.picture_size_value);
		focusModeValue = (TextView) settingsLayout.findViewById(R.id.focus_mode_value);
		flashModeValue = (TextView) settingsLayout.findViewById(R.id.flash_mode_value);
		burstModeValue = (TextView) settingsLayout.findViewById(R.id.burst_mode_value);
		selfTimerValue = (TextView) settingsLayout.findViewById(R.id.self_timer_value);
		autoFilteringValue = (TextView) settingsLayout.findViewById(R.id.auto_filtering_value);
		
		// Loaded before refreshAllValues, which indexes into these arrays.
		focusModes = getActivity().getResources().getStringArray (R.array.focus_modes);
		flashModes = getActivity().getResources().getStringArray (R.array.flash_modes);
		burstModeValues = getActivity().getResources().getStringArray (R.array.burst_mode_values);
		selfTimerValues = getActivity().getResources().getStringArray (R.array.self_timer_values);
		autoFilteringValues = getActivity().getResources().getStringArray (R.array.auto_filtering_values);
		
		// Runs only after every label and array is bound, so each row shows current values when
		// the dialog opens.
		refreshAllValues();
		
		builder.setView (settingsLayout);
		
		return builder.create();
		
	}
	
	@Override
	public void onAutoFilteringSelected(int value) {
		if (logEnabled) Log.d("CameraSettingsDialog2", "Auto filtering value = " + value);
		// Index 0 means off and any other index on, e.g. 1 stores true under "auto_filtering".
		boolean autoFiltering = (value == 0) ? false : true;
		
		SharedPreferences.Editor ed = CameraPreferences.getPreferences().edit();
		ed.putBoolean("auto_filtering", autoFiltering);
		// commit writes synchronously, so the refresh below reads the new value back from
		// preferences.
		ed.commit();
		
		updateSettingValue (SettingType.SETTING_AUTO_FILTERING, autoFilteringValue);
		settingsListener.onAutoFilteringChanged(autoFiltering);
	}
	
	public void setCameraParameters (Camera.Parameters params) {
		this.cameraParameters = params;
	}
	
	@Override
	public void onPictureSizeSelected (Camera.Size size) {
		if (logEnabled) Log.d ("CameraSettingsDialog2", "Picture size = " + size.width + " x " + size.height);
		// The parameters change before the label refresh because updateSettingValue reads the size
		// back from them.
		cameraParameters.setPictureSize (size.width, size.height);
		updateSettingValue (SettingType.SETTING_PICTURE_SIZE, pictureSizeValue);
		settingsListener.onPictureSizeChanged (size);
		
		SharedPreferences.Editor ed = CameraPreferences.getPreferences().edit();
		// Width and height are stored as two separate ints.
		ed.putInt("picture_width", size.width);
		ed.putInt("picture_height", size.height);
		ed.commit();
		
	}
	
	@Override
	public void onFocusModeSelected (String mode) {
		if (logEnabled) Log.d ("CameraSettingsDialog2", "Focus mode = " + mode);
		// Same order as picture size: set, refresh the label from the parameters, notify, then
		// persist.
		cameraParameters.setFocusMode (mode);
		updateSettingValue (SettingType.SETTING_FOCUS_MODE, focusModeValue);
		settingsListener.onFocusModeChanged (mode);
		
		SharedPreferences.Editor ed = CameraPreferences.getPreferences().edit();
		ed.putString("focus_mode", mode);
		ed.commit();
		
	}
	
	public void setSettingsListener (CameraSettingsListener listener) {
		this.settingsListener = listener;
	}
	
	@Override
	public void onBurstCountSelected (int value) {
		if (logEnabled) Log.d ("CameraSettingsDialog2", "Burst mode value = " + value);
		// Index 0 disables burst, and countForIndex maps 1 to 4 onto 5, 10, 15 and 20 photos, e.g.
		// index 2 gives burst on with maxCount 10.
		boolean burstMode = (value == 0) ? false : true;
		int maxCount = CaptureModeUtils.countForIndex (value);
		
		SharedPreferences.Editor ed = CameraPreferences.getPreferences().edit();
		ed.putInt("burst_mode_value", value);
		ed.commit();
		
		updateSettingValue (SettingType.SETTING_BURST_MODE, burstModeValue);
		settingsListener.onBurstModeChanged (burstMode, maxCount);
		// Turning burst on calls onTimerSelected(0), which stores timer off and, since 0 disables
		// the timer, does not call back here, so the mutual reset stops after one step.
		if (burstMode) {
			onTimerSelected (0);
		}
	}
	
	@Override
	public void onFlashModeSelected (String mode) {
		if (logEnabled) Log.d ("CameraSettingsDialog2", "Flash mode = " + mode);
		// Reached only when flash modes are supported, since onClick opens no flash dialog
		// otherwise.
		cameraParameters.setFlashMode (mode);
		updateSettingValue (SettingType.SETTING_FLASH_MODE, flashModeValue);
		settingsListener.onFlashModeChanged (mode);
		
		SharedPreferences.Editor ed = CameraPreferences.getPreferences().edit();
		ed.putString("flash_mode", mode);
		ed.commit();
	}
	
	@Override
	public void onTimerSelected (int value) {
		if (logEnabled) Log.d ("CameraSettingsDialog2", "Self timer value = " + value);
		// Index 0 disables the timer, and the seconds passed on come from
		// SelfTimerDialog.indexToSeconds.
		boolean selfTimer = (value == 0) ? false : true;
		int seconds = SelfTimerDialog.indexToSeconds (value);
		
		SharedPreferences.Editor ed = CameraPreferences.getPreferences().edit();
		ed.putInt("self_timer_value", value);
		ed.commit();
		
		updateSettingValue (SettingType.SETTING_SELF_TIMER, selfTimerValue);
		settingsListener.onSelfTimerChanged (selfTimer, seconds);
		// Turning the timer on resets burst through onBurstCountSelected(0), which does not loop
		// back because index 0 leaves burst off.
		if (selfTimer) {
			onBurstCountSelected (0);
		}
	}
	
	@Override
	public void onClick (View v) {
		// Each row opens a child dialog on the same fragment manager with this object as listener,
		// so a choice returns to the matching callback above.
		switch (v.getId()) {
		case R.id.layout_picture_size:
			PictureSizeDialog pictureSizeDialog = new PictureSizeDialog();
			pictureSizeDialog.setSizes (
					cameraParameters.getSupportedPictureSizes(),
					cameraParameters.getPictureSize()
					);
			pictureSizeDialog.setListener (this);
			pictureSizeDialog.show (getFragmentManager(), "picture_size_dialog");
			break;
		case R.id.layout_focus_mode:
			FocusModeDialog focusModeDialog = new FocusModeDialog();
			focusModeDialog.setModes (
					cameraParameters.getSupportedFocusModes(),
					cameraParameters.getFocusMode(),
					focusModes
					);
			focusModeDialog.setListener (this);
			focusModeDialog.show (getFragmentManager(), "focus_mode_dialog");
			break;
		case R.id.layout_flash_mode:
			// When flash is unsupported the tap does nothing.
			if (cameraParameters.getSupportedFlashModes() != null) {
				FlashModeDialog flashModeDialog = new FlashModeDialog();
				flashModeDialog.setModes (
						cameraParameters.getSupportedFlashModes(),
						cameraParameters.getFlashMode(),
						flashModes
						);
				flashModeDialog.setListener (this);
				flashModeDialog.show (getFragmentManager(), "flash_mode_dialog");
			}
			break;
		case R.id.layout_burst_mode:
			// The stored index preselects the entry, and setOptions throws if it is outside the
			// values array.
			int burstModeValue = CameraPreferences.getPreferences().getInt("burst_mode_value", 0);
			
			CaptureModeUtils burstModeDialog = new CaptureModeUtils();
			burstModeDialog.setOptions (burstModeValue, burstModeValues);
			burstModeDialog.setListener (this);
			burstModeDialog.show (getFragmentManager(), "burst_mode_dialog");
			break;
		case R.id.layout_self_timer:
			int selfTimerValue = CameraPreferences.getPreferences().getInt("self_timer_value", 0);
			
			SelfTimerDialog selfTimerDialog = new SelfTimerDialog();
			selfTimerDialog.setEntries (selfTimerValue, selfTimerValues);
			selfTimerDialog.setListener (this);
			selfTimerDialog.show (getFragmentManager(), "self_timer_dialog");
			break;
		case R.id.layout_auto_filtering:
			// The stored boolean becomes index 1 or 0, matching the mapping used for the row
			// label.
			int autoFilteringValue = CameraPreferences.getPreferences().getBoolean("auto_filtering", false) ? 1 : 0;
			AutoFilteringDialog autoFilteringDialog = new AutoFilteringDialog();
			autoFilteringDialog.setOptions (autoFilteringValue, autoFilteringValues);
			autoFilteringDialog.setListener (this);
			autoFilteringDialog.show (getFragmentManager(), "auto_filtering_dialog");
			break;
		}
	}
}
