// Stand-in for net.simonvt.datepicker.DatePicker (simonvt's backport of the platform date picker):
// the platform android.widget.DatePicker, whose setCalendarViewShown, updateDate, getYear, getMonth
// and getDayOfMonth are the ones called.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;

public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
