/*
 * Overlay that counts down seconds and fires the shutter listener at zero. startCountDown shows it
 * and calls onSecondsChanged, which updates the label and posts message 1 one second later to a
 * SelfTimerHandler built around this view. cancelCountDown drops the pending message and hides the
 * view without notifying anyone. The listener must be set before a count reaches zero, since it is
 * called without a null check.
 */
package ru.zalritia.geoscamera.camera;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

public class SelfTimerView extends RelativeLayout {
	
	private final String logTag = "SelfTimerView";
	private final boolean logEnabled = App.debugMode & false;
	
	private TextView remainingSecondsText;
	
	private ShutterLongPressListener countDownListener;
	
	private final Handler handler;
	/**
	 * Package-private, read by isCountingDown, and zero means idle.
	 */
	int remainingSeconds = 0;
	
	public SelfTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		handler = new SelfTimerHandler(this);
	}
	
	final void onSecondsChanged (int val) {
		if (logEnabled) Log.v (logTag, "remainingSecondsChanged val = " + val);
		remainingSeconds = val;
		// At zero the view hides and calls the listener with no further tick queued, e.g.
		// startCountDown(0) fires at once.
		if (val == 0) {
			setVisibility(View.INVISIBLE);
			countDownListener.onShutterLongPress();
		} else {
			remainingSecondsText.setText("" + val);
			/* Schedule the next tick in one second. */
			handler.sendEmptyMessageDelayed (1, 1000);
		}
	}
	
	public void startCountDown (int seconds) {
		if (logEnabled) Log.v (logTag, "startCountDown sec = " + seconds);
		setVisibility(View.VISIBLE);
		onSecondsChanged (seconds);
	}
	
	public boolean isCountingDown() {
		return remainingSeconds > 0;
	}
	
	public void cancelCountDown() {
		if (logEnabled) Log.v (logTag, "cancelCountDown");
		if (remainingSeconds > 0) {
			remainingSeconds = 0;
			// Removing pending message 1 stops the next scheduled tick from arriving.
			handler.removeMessages(1);
			setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		remainingSecondsText = (TextView)findViewById(R.id.remaining_seconds);
	}
	
	public void setOnCountDownFinishedListener (ShutterLongPressListener listener) {
		countDownListener = listener;
	}
	
}
