/*
 * Runs autofocus around the shutter as a small state machine. Pressing the shutter starts
 * focusing, and the camera's focus result comes back through onAutoFocus. doSnap either shoots at
 * once or, while focus is still running, marks the shot to be taken when that result arrives.
 * Releasing the shutter cancels focus. Starting focus, cancelling it and taking the picture are
 * all delegated to the FocusCallback.
 */
package ru.zalritia.geoscamera.camera;

import android.hardware.Camera.Parameters;
import android.util.Log;

import ru.zalritia.geoscamera.App;

/**
 * Управление автофокусировкой при съёмке
 */

public class FocusManager {

	private final String TAG = "FocusManager";
	private final boolean DEBUG = App.debugMode && false;

	private final static int STATE_IDLE = 0; // Focus is not active.
    private final static int STATE_FOCUSING = 1; // Focus is in progress.
    private final static int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private final static int STATE_SUCCESS = 3; // Focus finishes and succeeds.
    private final static int STATE_FAIL = 4; // Focus finishes and fails.
    private FocusCallback mCallback;

	private Parameters mParameters;
	/**
	 * Shared by every public method. A SUCCESS or FAIL result stays until a cancel, a successful
	 * capture or a reset clears it.
	 */
	private int mState = STATE_IDLE;

	/**
	 * The parameters must be non-null here, because supportsAutoFocus reads them on every shutter
	 * and snap call and setParameters ignores null.
	 */
	public FocusManager(Parameters parameters, FocusCallback callback){
		setParameters(parameters);
	    mCallback = callback;
	}

	/**
	 * Continuous and macro modes count as autofocus. Only infinity, fixed and extended depth of
	 * field skip it.
	 */
	private boolean supportsAutoFocus() {
		String focusMode = mParameters.getFocusMode();
		return !focusMode.equals(Parameters.FOCUS_MODE_INFINITY)
				&& !focusMode.equals(Parameters.FOCUS_MODE_FIXED)
				&& !focusMode.equals(Parameters.FOCUS_MODE_EDOF);
	}

    private void startAutoFocus() {
        if(DEBUG){Log.v(TAG, "Start autofocus.");}
	    mCallback.startAutoFocus();
        mState = STATE_FOCUSING;
    }

    private void cancelAutoFocus() {
        if(DEBUG){Log.v(TAG, "Cancel autofocus.");}
	    mCallback.cancelAutoFocus();
        mState = STATE_IDLE;
    }

    private void capture() {
	    if(DEBUG){Log.v(TAG, "capture");}
        // If takePicture returns false the state is left as it was, e.g. SUCCESS. The next doSnap
        // then captures again without refocusing.
        if (mCallback.takePicture()) {
            mState = STATE_IDLE;
        }
    }

    public void onShutterDown() {
    	if(supportsAutoFocus()){
    		if(DEBUG){Log.v(TAG, "onShutterDown");}
            // Do not focus again if focus has already finished.
            if (mState == STATE_SUCCESS || mState == STATE_FAIL) return;
            startAutoFocus();
    	}
    }

	public void setParameters(Parameters parameters){
	    if(DEBUG){Log.v(TAG, "setParameters");}
		if(parameters != null) mParameters = parameters;
	}

	public void onAutoFocus(boolean focused) {
        if (mState == STATE_FOCUSING_SNAP_ON_FINISH) {
	        if(DEBUG){Log.v(TAG, "onAutoFocus state = STATE_FOCUSING_SNAP_ON_FINISH");}
            // The result is stored before capture, so a failed takePicture leaves SUCCESS or FAIL
            // instead of the waiting state.
            mState = focused ? STATE_SUCCESS : STATE_FAIL;
            capture();
        } else if (mState == STATE_FOCUSING) {
	        if(DEBUG){Log.v(TAG, "onAutoFocus state = STATE_FOCUSING");}
            mState = focused ? STATE_SUCCESS : STATE_FAIL;
        } else if (mState == STATE_IDLE) {
	        if(DEBUG){Log.v(TAG, "onAutoFocus state = STATE_IDLE");}
        }
    }

	public void onShutterUp() {
		if(supportsAutoFocus()){
	        if(DEBUG){Log.v(TAG, "onShutterUp");}
	        // A pending snap-on-finish state is not cancelled, so releasing the shutter while
	        // focusing still takes the deferred shot.
	        if(mState == STATE_FOCUSING || mState == STATE_SUCCESS || mState == STATE_FAIL){
	            cancelAutoFocus();
	        }
		}
	}

	/**
	 * Снимок с учётом автофокусировки: если фокусировка ещё идёт,
	 * снимок делается после её окончания.
	 */
	public void doSnap() {
		if (!supportsAutoFocus() || (mState == STATE_SUCCESS || mState == STATE_FAIL)) {
	        if(DEBUG){Log.v(TAG, "doSnap not need auto focus");}
			capture();
		}else if(mState == STATE_FOCUSING) {
	        if(DEBUG) Log.v(TAG, "doSnap state = STATE_FOCUSING");
			// A second doSnap in this state matches no branch and is ignored.
			mState = STATE_FOCUSING_SNAP_ON_FINISH;
		}else if(mState == STATE_IDLE){
	        if(DEBUG){Log.v(TAG, "doSnap state = STATE_IDLE");}
			capture();
		}
	}

	/**
	 * reset, clearState and setIdle only change the state. None of them calls cancelAutoFocus on
	 * the callback.
	 */
	public void reset() {
		setIdle();
	}

	public void clearState(){
		mState = STATE_IDLE;
	}

	public void setIdle(){
		mState = STATE_IDLE;
	}

}
