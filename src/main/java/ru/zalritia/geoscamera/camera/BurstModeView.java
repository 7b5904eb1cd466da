/*
 * Overlay that counts the photos left in a burst. startBurst shows it with the starting count.
 * Each onPhotoCaptured lowers the count by one: above zero it updates the number and reports a
 * taken photo, and at zero it hides itself and reports the finish to the listener. remainingText
 * is bound in onFinishInflate, so the view must come from a layout holding remaining_photos before
 * startBurst is called.
 */
package ru.zalritia.geoscamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

public class BurstModeView extends RelativeLayout {
	
	private final String logTag = "BurstModeView";
	private final boolean logEnabled = App.debugMode & false;
	
	private TextView remainingText;

	private int remainingPhotos = 0;
	private OnShutterButtonListener burstListener;
	

	public BurstModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public void startBurst (int photos) {
		if (logEnabled) Log.v (logTag, "startCapturing + " + photos);
		
		setVisibility(View.VISIBLE);
		
		remainingPhotos = photos;
		remainingText.setText ("" + photos);
	}

	public boolean isBurstActive() {
		return remainingPhotos > 0;
	}

	public void onPhotoCaptured() {
		--remainingPhotos;
		if (remainingPhotos == 0) {
			setVisibility(View.INVISIBLE);
			if (burstListener != null) {
				burstListener.onBurstFinished();
			}
		} else {
			remainingText.setText("" + remainingPhotos);
			if (burstListener != null) {
				burstListener.onBurstPhotoTaken();
			}
		}
	}
	

	public void cancelBurst() {
		if (logEnabled) Log.v (logTag, "cancelBurstMode");
		// Only an active burst is reset and hidden, and cancelling makes no listener call.
		if (remainingPhotos > 0) {
			remainingPhotos = 0;
			setVisibility(View.INVISIBLE);
		}
	}
	

	public int getRemainingPhotos() {
		return remainingPhotos;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		remainingText = (TextView)findViewById(R.id.remaining_photos);
	}
	
	public void setOnBurstModeFinishedListener (OnShutterButtonListener listener) {
		burstListener = listener;
	}
}
