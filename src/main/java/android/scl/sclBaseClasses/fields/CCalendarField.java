/*
 * Calendar field stored as text in the pattern "yyyy:MM:dd HH:mm:ss_SSS", with the literal string
 * "null" standing for no value. Reading takes the block key and then the string, and parses it
 * with a new SimpleDateFormat in the default time zone and locale. Writing emits the name as a key
 * and then the formatted text. Any error, including a parse failure, becomes a RuntimeException
 * that wraps an IOException.
 */
package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CCalendarField extends ACField<Calendar> {


    public CCalendarField() {
        super(Calendar.class);
    }

    @Override
    public void readData(IDataAdapter dataAdapter) {

        super.readData(dataAdapter);

        try
        {
            Calendar date = null;

            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;

            adapter.readBlockKey();

            String str = adapter.readString();

            if (str != null) {
                if (!str.equals("null")) {
                    // Calendar.getInstance uses the default time zone, and setTime keeps the
                    // parsed instant.
                    date = Calendar.getInstance();
                    date.setTime(new SimpleDateFormat(CALENDAR_DATE_PATTERN).parse(str));
                }
            }

            // When the text is "null" or absent, date stays null and setValue ignores it, so the
            // field keeps its earlier value rather than being cleared.
            setValue(date);
        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", e));
        }
    }

    public void writeData(IDataAdapter dataAdapter) {

        super.writeData(dataAdapter);

        try
        {
            Calendar val = getValue();

            String tmpVal;
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;
            // The key goes out before either branch, so a null value is still written under the
            // field's name.
            adapter.writeBlockKey(getName());

            if (val != null) {

                Date date = val.getTime();

                // The SSS part of the pattern keeps milliseconds, so a written value reads back to
                // the same millisecond.
                tmpVal = new SimpleDateFormat(CALENDAR_DATE_PATTERN).format(date);

                adapter.writeString(tmpVal);
            } else
                adapter.writeString("null");
                
        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", e));
        }
    }

    private final static String CALENDAR_DATE_PATTERN = "yyyy:MM:dd HH:mm:ss_SSS";

}
