/*
 * Ends a long-press repeat when the press that started it is released. Every release path calls
 * cancelRepeat, which does nothing until a listener has been set. It then picks the callback by
 * the view's id: the increment id calls onIncrementCancel, the decrement id calls
 * onDecrementCancel, and any other id calls nothing. After that check, every event still goes on
 * to the ImageButton handler. Losing focus ends the repeat in the same way.
 */
package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import ru.zalritia.geoscamera.R;

/**
 * Increment or decrement button of the pickers. When the press that started a long-press repeat
 * ends (finger up, touch cancelled, centre/enter key or trackball released), it tells the picker to
 * stop repeating, choosing the side by its own id.
 */
public class NumberPickerButton extends ImageButton {
    /**
     * Set by setOnCancelActionListener. While it is null, every release, key-up and focus loss is
     * ignored.
     */
    private CancelActionListener cancelListener;

    public NumberPickerButton(Context context) {
        super(context);
    }

    public NumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCancelActionListener(CancelActionListener listener) {
        cancelListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release check runs before the ImageButton handles the event, and the event is then
        // passed on unchanged.
        cancelOnRelease(event.getAction());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        cancelOnRelease(event.getAction());
        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only centre and enter count as ending a key press. Every other key goes straight to the
        // ImageButton handler.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            cancelRepeat();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus ends the repeat as a release would. Gaining focus does nothing here.
        if (!gainFocus) {
            cancelRepeat();
        }
    }

    private void cancelOnRelease(int action) {
        // Masking removes the pointer-index bits from the action, so up and cancel match whatever
        // pointer index is encoded. Down, move and pointer-up do not end the repeat.
        int masked = action & MotionEvent.ACTION_MASK;
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            cancelRepeat();
        }
    }

    private void cancelRepeat() {
        if (cancelListener == null) {
            return;
        }
        // The ids are checked in order. A button with neither id notifies nothing, even when a
        // listener is set.
        if (getId() == R.id.increment) {
            cancelListener.onIncrementCancel();
        } else if (getId() == R.id.decrement) {
            cancelListener.onDecrementCancel();
        }
    }
}
