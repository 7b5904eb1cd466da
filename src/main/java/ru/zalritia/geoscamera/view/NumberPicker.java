package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;

/**
 * Integer stepper: minus and plus buttons (a long press repeats) around the value, which opens a
 * number dialog when tapped. Values are kept between MIN_VALUE and MAX_VALUE (clamped, not
 * wrapped); the change listener hears only real changes made by the user, not setCurrent.
 */
public class NumberPicker extends LinearLayout implements TextEntryListener, CancelActionListener {
    /**
     * The picker counts polygon vertices: at least three, so there is always a last vertex to
     * place new ones from.
     */
    static final int MIN_VALUE = 3;
    static final int MAX_VALUE = 100;

    final Runnable repeatRunnable = new NumberPickerRepeater(this);
    int current = MIN_VALUE;
    long repeatInterval = 100;
    Handler handler;
    boolean incrementing;
    boolean decrementing;
    protected NumberPickerButton incrementButton;
    protected NumberPickerButton decrementButton;
    //TextView, that shows edit dialog on click
    TextView input;
    private NumberPickerChangeListener changeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
        handler = new Handler();
        NumberPickerClickListener clickListener = new NumberPickerClickListener(this);
        NumberPickerLongClickListener longClickListener = new NumberPickerLongClickListener(this);
        incrementButton = (NumberPickerButton) findViewById(R.id.increment);
        incrementButton.setOnClickListener(clickListener);
        incrementButton.setOnLongClickListener(longClickListener);
        incrementButton.setOnCancelActionListener(this);
        decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
        decrementButton.setOnClickListener(clickListener);
        decrementButton.setOnLongClickListener(longClickListener);
        decrementButton.setOnCancelActionListener(this);
        input = (TextView) findViewById(R.id.timepicker_input);
        input.setOnClickListener(new NumberPickerEditClickListener(this));
        updateText();
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * Applies typed text; a decimal such as "7.0" from the edit dialog is rounded, and text that is
     * not a number keeps the value. Empty text only restores the shown number.
     */
    void applyText(String text) {
        if (!"".equals(text)) {
            try {
                setValue(Math.round(Float.parseFloat(text)));
            } catch (NumberFormatException e) {
            }
        }
        updateText();
    }

    /**
     * Steps to value, clamped to the range, and tells the listener if the value changed.
     */
    void updateValue(int value) {
        setValue(value);
        updateText();
    }

    private void setValue(int value) {
        if (value > MAX_VALUE) {
            value = MAX_VALUE;
        } else if (value < MIN_VALUE) {
            value = MIN_VALUE;
        }
        if (value != current) {
            int previous = current;
            current = value;
            if (changeListener != null) {
                changeListener.onValueChanged(this, previous, current);
            }
        }
    }

    private void updateText() {
        input.setText(String.valueOf(current));
    }

    /**
     * Shows the number dialog filled with the current value; its text comes back to onTextEntered.
     */
    void showEditDialog() {
        NumberEditDialog neDialog = new NumberEditDialog();
        neDialog.configure(null, current);
        neDialog.setListener(this);
        neDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "edit_dialog");
    }

    @Override
    public void onTextEntered(String text) {
        applyText(text);
    }

    @Override
    public void onIncrementCancel() {
        incrementing = false;
    }

    @Override
    public void onDecrementCancel() {
        decrementing = false;
    }

    /**
     * Shows a value set by code, with no range check and no listener call.
     */
    public void setCurrent(int current) {
        this.current = current;
        updateText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        input.setEnabled(enabled);
    }

    public void setOnChangeListener(NumberPickerChangeListener listener) {
        changeListener = listener;
    }
}
