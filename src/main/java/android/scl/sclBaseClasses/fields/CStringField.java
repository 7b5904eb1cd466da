package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;

/**
 * A string field type (String).
 */
public class CStringField extends ACField<String>
{
    /**
     * Creates a new instance of the {@link CStringField} class.
     */
    public CStringField()
    {
        super(String.class);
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
            // If any step throws, the exception is passed on to the caller and the previous value is kept.
            this.setValue(a.readString());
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
            // A null value is written as the text "null", the same as a real "null" string, so the
            // two look alike in the stream.
            a.writeBlockKeyValue(getName(), this.getValue() != null ? this.getValue() : "null");
        } catch (Exception exc) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", exc));
        }
    }
}
