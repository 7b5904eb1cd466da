package ru.zalritia.geoscamera;

import android.hardware.Camera;
import android.util.Log;

import ru.zalritia.geoscamera.camera.CameraSettingsCallback;

//-----------------------------------------------------------------------------

class CameraSettingsListener implements CameraSettingsCallback {

    //------------------------------------P U B L I C-----------------------------------------------
    //---------------------------------------------------------------------------------------------
    CameraSettingsListener (CameraActivity activity) {
        m_activity = activity;
    }
	//---------------------------- I N T E R F A C E  CameraSettingsCallback------------------------
	@Override
    public void setPictureSize(Camera.Size size) {
		// Each setter writes the shared parameters object back to the camera straight away; a
		// change that is not written back has no effect.
		m_activity.cameraParameters.setPictureSize(size.width, size.height);
        m_activity.camera.setParameters(m_activity.cameraParameters);
	}
	@Override
    public void setFocusMode(String mode) {
		m_activity.cameraParameters.setFocusMode(mode);
		m_activity.camera.setParameters(m_activity.cameraParameters);

		// The focus view gets the new parameters only after the camera accepted them.
		m_activity.focusView.setCameraParameters(m_activity.cameraParameters);
	}
	@Override
    public void setAutoFocus(boolean new_state) {
        m_activity.autoFocusEnabled = new_state;
		// The new flag must be stored before autoFocus runs, because autoFocus reads it.
		m_activity.autoFocus();
	}
    @Override
    public void onBurstModeSelected(boolean new_state, int burst_size) {
        m_activity.burstModeEnabled = new_state;
        // The burst size is kept even when burst mode is turned off.
        m_activity.burstSize = burst_size;
        if(m_activity.debug) {Log.d("CameraActivity", "onBurstModeSelected = " + m_activity.burstSize);}
    }
	@Override
	public void setFlashMode(String mode) {
		m_activity.cameraParameters.setFlashMode(mode);
		m_activity.camera.setParameters(m_activity.cameraParameters);
	}
    @Override
    public void onSelfTimerSelected(boolean new_state, int timer_period) {
        m_activity.selfTimerEnabled = new_state;
        // The timer period is kept even when the self timer is turned off.
        m_activity.selfTimerPeriod = timer_period;
        if(m_activity.debug) {Log.d("CameraActivity", "onSelfTimerSelected = " + m_activity.selfTimerPeriod);}
    }

    //------------------------------------P R I V A T E---------------------------------------------
    //---------------------------------------------------------------------------------------------
    private CameraActivity m_activity;
    //---------------------------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
