package ru.zalritia.geoscamera;

import android.hardware.Camera;
import android.util.Log;

import ru.zalritia.geoscamera.geophoto.GeoPhoto;

//-------------------------------------------------------------------------------------------------
class PictureCallbackHandler implements Camera.PictureCallback {

    //---------------------------- C O N S T R U C T O R S ----------------------------------------
    //---------------------------------------------------------------------------------------------
    public PictureCallbackHandler(CameraActivity activity, GeoPhoto geo_photo) {
        m_activity = activity;
        m_geo_photo = geo_photo;
    }
    //---------------------------- I N T E R F A C E  Camera.PictureCallback-----------------------

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        boolean engageBurstMode;

        if (m_activity.debug) {Log.v("CameraActivity", "onPictureTaken");}

        // Frames that arrive after pause are dropped and not saved.
        if( m_activity.paused ) {
            return;
        }

        // Preview is restarted before saving, since the platform stops it after a capture.
        m_activity.camera.startPreview();
        m_activity.focusView.reset();

        m_activity.updateCameraState(1);

        //check for enabled (burstModeEnabled) and active (burstCounter.isActive()) burst mode
        engageBurstMode = m_activity.burstModeEnabled && m_activity.burstCounter.isActive();

        if (!engageBurstMode) {
            new PictureSaver(m_activity, data, m_geo_photo);
        } else {
            // The counter is advanced before the number is read. With a burst size of 5 and 4
            // remaining, this gives photo 1.
            m_activity.burstCounter.next();
            int current_photo_number = m_activity.burstSize - m_activity.burstCounter.getRemainingPhotos();
            new PictureSaver(m_activity, data, m_geo_photo, current_photo_number);
        }
    }

    //---------------------------------------------------------------------------------------------

    private GeoPhoto m_geo_photo;
    private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
