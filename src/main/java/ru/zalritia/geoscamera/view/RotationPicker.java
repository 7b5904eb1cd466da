package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;

/**
 * Class for rotation picker
 */
public class RotationPicker extends LinearLayout implements TextEntryListener, CancelActionListener {
    //characters accepted by the input filter
    static final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * Posted to the handler by the long-click listener; it keeps reposting itself while
     * incrementing or decrementing is true.
     */
    final Runnable repeatRunnable = new RotationRepeater(this);
    private int beginRange;
    int current;
    int endRange;
    /**
     * Delay in milliseconds between repeated steps while a button is held, so about ten steps a
     * second.
     */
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
    private RotationChangeListener changeListener;
    /**
     * Used to reach the fragment manager that shows the edit dialog, so the context must be that
     * activity type or the cast throws.
     */
    private android.support.v4.app.FragmentActivity activity;//parent activity
    private InputFilter inputFilter;//for introducing digits
    private int previous;//previous value for change listener

    public RotationPicker(Context context) {
        this(context, null);
        // Repeats the cast already done by the two-argument constructor.
        activity = (android.support.v4.app.FragmentActivity) context;
    }

    /**
     * Constructor, that inflates layout from xml and initialize
     * listeners for buttons and text view
     *
     * @param context
     * @param attrs
     */
    public RotationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (android.support.v4.app.FragmentActivity) context;
        setOrientation(LinearLayout.HORIZONTAL);
        // Attaching to this view is required, because the findViewById calls below look up buttons
        // inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
        handler = new Handler();
        RotationClickListener clickListener = new RotationClickListener(this);
        RotationLongClickListener longClickListener = new RotationLongClickListener(this);
        inputFilter = new RotationDigitFilter(this);
        incrementButton = (NumberPickerButton) findViewById(R.id.increment);
        incrementButton.setOnClickListener(clickListener);
        incrementButton.setOnLongClickListener(longClickListener);
        incrementButton.setOnCancelActionListener(this);
        decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
        decrementButton.setOnClickListener(clickListener);
        decrementButton.setOnLongClickListener(longClickListener);
        decrementButton.setOnCancelActionListener(this);
        //TextView, that shows edit dialog on click
        input = (TextView) findViewById(R.id.timepicker_input);
        input.setOnClickListener(new RotationEditClickListener(this));
        // Calls the override so that the buttons and text view take the disabled state this view
        // got from its attributes.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * Typed values outside beginRange to endRange are dropped rather than wrapped, and the text is
     * rewritten to the current value either way.
     */
    private void applyTypedText(CharSequence text) {
        int val = parseValue(text.toString());
        if (val >= beginRange && val <= endRange) {
            // The listener is notified only when the value really changes, so re-entering the same
            // number fires nothing.
            if (current != val) {
                previous = current;
                current = val;
                notifyChanged();
            }
        }
        updateText();
    }

    /**
     * Parse string to integer, rounding a decimal such as the "45.0" the edit dialog shows,
     *
     * @param text
     * @return integer value, or the beginning of the range if text is not a number
     */
    final int parseValue(String text) {
        // Text that does not parse yields beginRange.
        int res = beginRange;
        try {
            res = Math.round(Float.parseFloat(text));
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
        input.setText(String.valueOf(current));
    }

    /**
     * Show edit dialog with pre-configured parameters and listener,
     * that will apply the entered text
     */
    public void showEditDialog() {
        // The dialog works with a float and shows one decimal, so an int value like 45 appears as
        // "45.0"; parseValue rounds it back.
        NumberEditDialog neDialog = new NumberEditDialog();
        neDialog.configure(title, current);
        neDialog.setListener(this);
        neDialog.show(activity.getSupportFragmentManager(), "edit_dialog");
    }

    /**
     * Update value according to {@endRange} and {@beginRange},
     * wrapping around at the ends of the range
     *
     * @param value - value to update
     */
    protected void updateValue(int value) {
        if (value > endRange) {
            value = beginRange;
        } else if (value < beginRange) {
            value = endRange;
        }
        previous = current;
        current = value;
        notifyChanged();
        updateText();
    }

    /**
     * set range, valid for this picker and update text.
     *
     * @param start - beginning of the range
     * @param end
     */
    public void setRange(int start, int end) {
        beginRange = start;
        endRange = end;
        current = start;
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
     * Filter string text in accordance with {@beginRange} and
     * {@endRange}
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

    protected int getBeginRange() {
        return beginRange;
    }

    public int getCurrent() {
        return current;
    }

    protected int getEndRange() {
        return endRange;
    }

    /**
     * Sets the value with no range check and no listener call.
     */
    public void setCurrent(int current) {
        this.current = current;
        updateText();
    }

    public void setDecrementIcon(int id) {
        decrementButton.setImageResource(id);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        input.setEnabled(enabled);
    }

    public void setIncremetIcon(int id) {
        incrementButton.setImageResource(id);
    }

    public void setOnChangeListener(RotationChangeListener rChangeListener) {
        changeListener = rChangeListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
