/*
 * Date field stored as text in the pattern "yyyy:MM:dd HH:mm:ss", with the literal string "null"
 * standing for no value. Reading takes the block key and then the string, and parses it with a new
 * SimpleDateFormat in the default time zone. Writing emits the key and then the formatted text.
 * The pattern has no milliseconds, so a written date reads back truncated to the second. Any error
 * becomes a RuntimeException that wraps an IOException.
 */
package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CDateField extends ACField<Date> {


    public CDateField() {
        super(Date.class);
    }

    @Override
    public void readData(IDataAdapter dataAdapter) {

        super.readData(dataAdapter);

        try
        {
            Date date = null;

            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;
            adapter.readBlockKey();

            String str = adapter.readString();

            if (str != null) {
                if (!str.equals("null")) {
                    date = new SimpleDateFormat(DATE_PATTERN).parse(str);
                }
            }

            // A "null" or absent string leaves date null, which setValue ignores, so the earlier
            // value stays.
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
            Date val = getValue();

            String tmpVal;
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;
            adapter.writeBlockKey(getName());

            if (val != null) {
                tmpVal = new SimpleDateFormat(DATE_PATTERN).format(val);
                adapter.writeString(tmpVal);
            } else
                adapter.writeString("null");
                
        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", e));
        }
    }


    private final static String DATE_PATTERN = "yyyy:MM:dd HH:mm:ss";

}
