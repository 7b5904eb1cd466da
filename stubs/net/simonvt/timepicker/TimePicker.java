// Stand-in for net.simonvt.timepicker.TimePicker (simonvt's backport of the platform time picker):
// the platform android.widget.TimePicker, whose setIs24HourView, setCurrentHour/Minute and
// getCurrentHour/Minute are the ones called.
package net.simonvt.timepicker;

import android.content.Context;
import android.util.AttributeSet;

public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
