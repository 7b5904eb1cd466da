package ru.zalritia.geoscamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Кнопка спуска затвора
 * <p>
 * Reports press and release to the listener as focus events, a click as a shot and, when the
 * listener also takes long presses, a long press as a snap while the button is held.
 */
public class ShutterButton extends ImageButton {

	private ShutterButtonListener listener;
	private boolean oldPressed;

	public ShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener instanceof ShutterLongPressListener) {
					((ShutterLongPressListener) listener).onShutterLongPress();
					return true;
				}
				return false;
			}
		});
	}

	public void setOnShutterButtonListener(ShutterButtonListener listener) {
		this.listener = listener;
	}

	void notifyPressed(boolean pressed) {
		if (listener != null) {
			listener.onShutterButtonFocus(pressed);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		boolean pressed = isPressed();
		if (pressed != oldPressed) {
			if (pressed) {
				notifyPressed(true);
			} else {
				// The release is posted so that the click runs before the focus is released.
				post(new ShutterPressRunnable(this, false));
			}
			oldPressed = pressed;
		}
	}

	@Override
	public boolean performClick() {
		boolean result = super.performClick();
		if (listener != null) {
			listener.onShutterButtonClick();
		}
		return result;
	}
}
