package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import ru.zalritia.geoscamera.R;

/**
 * Class for scale picker
 */
public class ScalePicker extends LinearLayout implements TextEntryListener, CancelActionListener {
    final Runnable repeatRunnable = new ScaleRepeater(this);
    private float minValue;
    float current;
    long repeatInterval = 100;
    Handler handler;
    /*
    indicates, that increment button was 'pressed',
    and it is needed to handle long-pressing
     */
    boolean incrementing;
    /*
    indicates, that decrement button was 'pressed',
    and it is needed to handle long-pressing
     */
    boolean decrementing;
    protected NumberPickerButton incrementButton;
    protected NumberPickerButton decrementButton;
    //TextView, that shows edit dialog on click
    TextView input;
    private String title;
    private ScaleChangeListener changeListener;
    private android.support.v4.app.FragmentActivity activity;//parent activity
    private float previous;//previous value for change listener

    public ScalePicker(Context context) {
        this(context, null);
        activity = (android.support.v4.app.FragmentActivity) context;
    }

    /**
     * Constructor, that inflates layout from xml and initialize
     * listeners for buttons and text view
     *
     * @param context
     * @param attrs
     */
    public ScalePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (android.support.v4.app.FragmentActivity) context;
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.scale_picker, this, true);
        handler = new Handler();
        ScaleClickListener scaleClickListener = new ScaleClickListener(this);
        ScaleLongClickListener longClickListener = new ScaleLongClickListener(this);
        incrementButton = (NumberPickerButton) findViewById(R.id.increment);
        incrementButton.setOnClickListener(scaleClickListener);
        incrementButton.setOnLongClickListener(longClickListener);
        incrementButton.setOnCancelActionListener(this);
        incrementButton.setImageResource(R.drawable.btn_scale_picker_plus);
        decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
        decrementButton.setOnClickListener(scaleClickListener);
        decrementButton.setOnLongClickListener(longClickListener);
        decrementButton.setOnCancelActionListener(this);
        decrementButton.setImageResource(R.drawable.btn_scale_picker_minus);
        //TextView, that shows edit dialog on click
        input = (TextView) findViewById(R.id.timepicker_input);
        input.setOnClickListener(new ScaleEditClickListener(this));
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    private void applyTypedText(CharSequence text) {
        float val = parseValue(text.toString());
        // Values at or below minValue reset current to minValue.
        if (val > minValue) {
            decrementButton.setEnabled(true);
            if (current != val) {
                previous = current;
                current = val;
                notifyChanged();
            }
        } else if (current != minValue) {
            previous = current;
            current = minValue;
            notifyChanged();
        }
        updateText();
    }

    /**
     * Parse string to float,
     *
     * @param text
     * @return float value, or the minimum value if text is not a number
     */
    private float parseValue(String text) {
        // Unparseable text yields minValue, which the caller then treats as too small.
        float res = Float.valueOf(minValue);
        try {
            res = Float.valueOf(Float.parseFloat(text));
        } catch (NumberFormatException e) {
        }
        return res;
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onValueChanged(this, previous, current);
        }
    }

    private void updateText() {
        // Locale.US keeps a dot as the decimal separator, so the text parses back with parseFloat;
        // one decimal matches the 0.1 step.
        input.setText(String.format(Locale.US, "%.1f", current));
    }

    /**
     * Show edit dialog with pre-configured parameters and listener,
     * that will apply the entered text
     */
    public void showEditDialog() {
        NumberEditDialog neDialog = new NumberEditDialog();
        neDialog.configure(title, current);
        neDialog.setListener(this);
        neDialog.show(activity.getSupportFragmentManager(), "edit_dialog");
    }

    /**
     * Update value, not letting it fall below {@minValue}
     *
     * @param value - value to update
     */
    protected void updateValue(float value) {
        if (value > minValue) {
            decrementButton.setEnabled(true);
        } else {
            value = minValue;
            decrementButton.setEnabled(false);
        }
        previous = current;
        current = value;
        notifyChanged();
        updateText();
    }

    @Override
    public void onTextEntered(String text) {
        applyText(text);
    }

    @Override
    public void onIncrementCancel() {
        incrementing = false;
    }

    /**
     * Apply string text, not letting value fall below {@minValue}
     *
     * @param text
     */
    protected void applyText(String text) {
        // Empty text leaves the value alone and only restores the displayed number.
        if ("".equals(text)) {
            updateText();
        } else {
            applyTypedText(text);
        }
    }

    @Override
    public void onDecrementCancel() {
        decrementing = false;
    }

    protected float getBeginRange() {
        return minValue;
    }

    public float getCurrent() {
        return current;
    }

    /**
     * Clamps to minValue and updates the decrement button state, but does not notify the listener.
     */
    public void setCurrent(float current) {
        if (current > minValue) {
            this.current = current;
            decrementButton.setEnabled(true);
        } else {
            this.current = minValue;
            decrementButton.setEnabled(false);
        }
        updateText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling re-enables the decrement button even when current is at minValue.
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        input.setEnabled(enabled);
    }

    /**
     * set minimum value, valid for this picker and update text.
     *
     * @param minValue - beginning of the range
     */
    public void setMinValue(float minValue) {
        // Resets current to the new minimum without touching the decrement button or the listener.
        this.minValue = minValue;
        current = minValue;
        updateText();
    }

    public void setOnChangeListener(ScaleChangeListener rChangeListener) {
        changeListener = rChangeListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
