package ru.zalritia.geoscamera;

//-----------------------------------------------------------------------------

class CameraRepeatTask implements Runnable {

    //---------------------------- C O N S T R U C T O R S ----------------------------------------

    CameraRepeatTask(CameraActivity activity) {
        m_activity = activity;
    }

    //---------------------------- I N T E R F A C E  Runnable-------------------------------------
    @Override
    public void run() {
        // Reschedules itself every 30 ms while a flag stays set
        if( m_activity.zoomInHeld ) {
            m_activity.zoomIn();

            // 30 ms gives about 33 zoom steps per second while the button is held.
            m_activity.cameraHandler.postDelayed(this, 30L);
        } else if(m_activity.zoomOutHeld) {
            m_activity.zoomOut();

            m_activity.cameraHandler.postDelayed(this, 30L);
        }
    }

    //---------------------------------------------------------------------------------------------

    private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-----------------------------------------------------------------------------
