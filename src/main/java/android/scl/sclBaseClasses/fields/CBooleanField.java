/*
 * Boolean field that moves its value through an ACBlockStreamAdapter. Reading takes the block key
 * and stores the adapter's boolean; writing emits the name and current value as one key-value
 * pair. An adapter of another type, or any failure while reading or writing, ends in a
 * RuntimeException that wraps an IOException.
 */
package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;

public class CBooleanField  extends ACField<Boolean>{

    public CBooleanField() {
        super(Boolean.class);
    }

    @Override
    public void readData(IDataAdapter dataAdapter) {

        super.readData(dataAdapter);

        try
        {
            // The cast fails for other adapter types. Every failure is passed on to the caller as
            // an unchecked exception.
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;

            // The returned descriptor is not used; only the value that follows is kept.
            adapter.readBlockKey();

            setValue( adapter.readBoolean());

        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", e));
        }
    }

    public void writeData(IDataAdapter dataAdapter) {

        super.writeData(dataAdapter);

        try
        {
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;

            // getValue refreshes from the bound member before the pair is written.
            adapter.writeBlockKeyValue(getName(), getValue());
        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", e));
        }
    }

}
