/*
 * Receives changes from the camera settings controls and applies them to the activity that owns
 * the camera. Changes to picture size, focus and flash edit the activity's shared parameters
 * object and push it to the camera device. Changes to auto filtering, burst mode and self timer
 * only update fields on the activity, which are read later, for example burstEnabled and
 * burstCount when a picture is taken. Every method assumes the activity's camera and parameters
 * already exist.
 */
package ru.zalritia.geoscamera;

import android.hardware.Camera;
import android.util.Log;


//-----------------------------------------------------------------------------

class CameraSettingsListener implements ru.zalritia.geoscamera.camera.CameraSettingsListener {

    //------------------------------------P U B L I C-----------------------------------------------
    //---------------------------------------------------------------------------------------------
    CameraSettingsListener (CameraActivity activity) {
        // All state lives in the activity; this listener keeps only the reference to it.
        m_activity = activity;
    }
	//---------------------------- I N T E R F A C E  CameraSettingsListener------------------------
	@Override
    public void onPictureSizeChanged(Camera.Size size) {
		m_activity.parameters.setPictureSize(size.width, size.height);
        // Edits to the parameters object have no effect on the camera until they are passed to
        // setParameters.
        m_activity.cameraDevice.setParameters(m_activity.parameters);
	}
	@Override
    public void onFocusModeChanged(String mode) {
		m_activity.parameters.setFocusMode(mode);
		m_activity.cameraDevice.setParameters(m_activity.parameters);

		// The focus manager receives the same updated parameters so that its focus handling
		// follows the newly chosen mode.
		m_activity.focusManager.setParameters(m_activity.parameters);
	}
	@Override
    public void onAutoFilteringChanged(boolean new_state) {
        m_activity.autoFiltering = new_state;
		// The new flag must be stored before the label is refreshed, because the label reads it.
		m_activity.updateStorageLabel();
	}
    @Override
    public void onBurstModeChanged(boolean new_state, int burst_size) {
        // Both values are read per shot by the picture callback, which counts the photos taken
        // against burstCount.
        m_activity.burstEnabled = new_state;
        m_activity.burstCount = burst_size;
        // The log line is written only when the activity's debug flag is set.
        if(m_activity.debug) {Log.d("CameraActivity", "onBurstModeSelected = " + m_activity.burstCount);}
    }
	@Override
	public void onFlashModeChanged(String mode) {
		m_activity.parameters.setFlashMode(mode);
		m_activity.cameraDevice.setParameters(m_activity.parameters);
	}
    @Override
    public void onSelfTimerChanged(boolean new_state, int timer_period) {
        // The self-timer flag and its period in seconds are stored here for the shutter code to
        // use.
        m_activity.selfTimerEnabled = new_state;
        m_activity.selfTimerSeconds = timer_period;
        if(m_activity.debug) {Log.d("CameraActivity", "onSelfTimerSelected = " + m_activity.selfTimerSeconds);}
    }

    //------------------------------------P R I V A T E---------------------------------------------
    //---------------------------------------------------------------------------------------------
    private CameraActivity m_activity;
    //---------------------------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
