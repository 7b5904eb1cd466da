/*
 * Tracks the phone's cellular service state and shows it on the camera screen's cell icon. Each
 * service state change is stored in m_state and the icon is redrawn at once. Only the in-service
 * state shows the active icon; out of service, emergency-only and power-off all show the disabled
 * one. updateCellIcon is public, so the activity can redraw the icon from the last stored state at
 * any time, for example after its views are rebuilt.
 */
package ru.zalritia.geoscamera;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.util.Log;

//-------------------------------------------------------------------------------------------------

class CellStateListener extends PhoneStateListener {

    //------------------------------------P U B L I C-----------------------------------------------

    public void updateCellIcon() {
        // m_state starts at 0, which equals STATE_IN_SERVICE, so a redraw before any callback
        // shows the active icon; a state not listed here leaves the icon unchanged.
        switch(m_state) {
            case ServiceState.STATE_IN_SERVICE:
                if (m_activity.debug) {Log.i("ProvidersState", "STATE_IN_SERVICE");}
                m_activity.cellStateIcon.setImageResource(R.drawable.ic_cell);
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                if (m_activity.debug) {Log.i("ProvidersState", "STATE_OUT_OF_SERVICE");}
                m_activity.cellStateIcon.setImageResource(R.drawable.ic_cell_disable);
                break;

            case ServiceState.STATE_EMERGENCY_ONLY:
                if (m_activity.debug) {Log.i("ProvidersState", "STATE_EMERGENCY_ONLY");}
                m_activity.cellStateIcon.setImageResource(R.drawable.ic_cell_disable);
                break;

            case ServiceState.STATE_POWER_OFF:
                if (m_activity.debug) {Log.i("ProvidersState", "STATE_POWER_OFF");}
                m_activity.cellStateIcon.setImageResource(R.drawable.ic_cell_disable);
                break;
        }
    }

    //---------------------------- I N T E R F A C E  PhoneStateListener ---------------------------

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        // The state is saved before the redraw because updateCellIcon reads the field, not the
        // callback argument.
        m_state = serviceState.getState();
        updateCellIcon();
    }

    //------------------------------C O N S T R U C T O R S------------------------------------
    CellStateListener (CameraActivity activity) {
        super();
        m_activity = activity;
    }

    //--------------------------------------P R I V A T E---------------------------------------

    private int m_state;
    /**
     * The listener writes to the activity's cellStateIcon, so that view must exist before service
     * state callbacks arrive.
     */
    final private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-------------------------------------------------------------------------------------------------
