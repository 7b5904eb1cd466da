package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;

/**
 * A long field type (Long).
 */
public class CLongField extends ACField<Long>
{
    /**
     * Creates a new instance of the {@link CLongField} class.
     */
    public CLongField()
    {
        super(Long.class);
    }

    /**
     * Loads object values from the specified input data adapter.
     * @param adapter Data adapter to use for reading complex data structures.
     */
    @Override
    public void readData(IDataAdapter adapter)
    {
        // Base data is read first; the key and the single value follow it in the stream.
        super.readData(adapter);
        try {
            ACBlockStreamAdapter a = (ACBlockStreamAdapter) adapter;
            // The key is consumed before the value, mirroring writeBlockKeyValue in writeData.
            a.readBlockKey();
            // If any step throws, the previous value is kept and the error is passed to the caller.
            this.setValue(a.readLong());
        } catch (Exception exc) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", exc));
        }
    }

    /**
     * Saves object values to the specified output data adapter.
     * @param adapter Data adapter to use for writing complex data structures.
     */
    @Override
    public void writeData(IDataAdapter adapter)
    {
        super.writeData(adapter);
        try {
            ACBlockStreamAdapter a = (ACBlockStreamAdapter) adapter;
            // The key and value are written in one call, so no separate closing marker follows.
            a.writeBlockKeyValue(getName(), this.getValue());
        } catch (Exception exc) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", exc));
        }
    }
}
