package ru.zalritia.geoscamera;

import android.hardware.Camera;

//-----------------------------------------------------------------------------

final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    //---------------------------- C O N S T R U C T O R S ----------------------------------------
    CameraAutoFocusCallback(CameraActivity activity) {
        m_activity = activity;
    }

	//---------------------------- I N T E R F A C E  Camera.AutoFocusCallback---------------------------------------
	@Override
    public void onAutoFocus(boolean success, Camera camera) {
		// Results that arrive after the activity paused are dropped, so no UI is touched then.
		if( !m_activity.paused ) {
			// Sets camera state 1 before the focus indicator shows the result.
			m_activity.setCameraState(1);

			m_activity.focusManager.onAutoFocus(success);
		}
	}

    //---------------------------------------------------------------------------------------------

    private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
