package ru.zalritia.geoscamera;

import android.os.Handler;
import android.os.Message;

//-------------------------------------------------------------------------------------------------

class CameraMessageHandler extends Handler {

    //---------------------------------------------------------------------------------------------

    CameraMessageHandler(CameraActivity activity) {
        super();
        m_activity = activity;
    }

    //---------------------------- I N T E R F A C E  Handler ------------------------------------
    @Override
    public void handleMessage(Message msg) {
        // Codes 0, 1 and 9 map to the storage label, the last-photo preview and zoom; other codes are ignored.
        switch(msg.what) {
            case 0:
                m_activity.updateStorageLabel();
                break;
            case 1:
                m_activity.updateLastPhotoPreview();
                break;
            case 9:
                m_activity.applyZoom();
                break;
        }
    }

    //---------------------------------------------------------------------------------------------

    final private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-------------------------------------------------------------------------------------------------
