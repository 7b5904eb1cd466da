/*
 * Handles the captured JPEG bytes after the camera takes a picture. Unless the activity is paused,
 * it restarts the preview, resets focus, and resets the camera state. It then hands the bytes and
 * the photo's geodata to a new PictureSaver. In an active burst it first advances the burst view
 * and passes the shot's sequence number to the saver.
 */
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

        // If the activity is paused, the image bytes are dropped and the preview is not restarted.
        if( m_activity.paused ) {
            return;
        }

        // The camera stops its preview after taking a picture, so the preview is restarted here
        // for the next shot.
        m_activity.cameraDevice.startPreview();
        m_activity.focusManager.reset();

        // Sets the same camera state value, 1, that the autofocus callback sets.
        m_activity.setCameraState(1);

        //check for enabled (burstModeEnabled) and active (burstCounter.isActive()) burst mode
        engageBurstMode = m_activity.burstEnabled && m_activity.burstModeView.isBurstActive();

        if (!engageBurstMode) {
            new PictureSaver(m_activity, data, m_geo_photo);
        } else {
            m_activity.burstModeView.onPhotoCaptured();
            // Read after onPhotoCaptured, so with burstCount 5 and 3 photos remaining this shot is
            // number 2.
            int current_photo_number = m_activity.burstCount - m_activity.burstModeView.getRemainingPhotos();
            new PictureSaver(m_activity, data, m_geo_photo, current_photo_number);
        }
    }

    //---------------------------------------------------------------------------------------------

    private GeoPhoto m_geo_photo;
    private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
