package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.info.BlockValueType;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A string array field type (String[]).
 */
public class CStringArrayField extends ACField<String[]>
{
    /**
     * Creates a new instance of the {@link CStringArrayField} class.
     */
    public CStringArrayField()
    {
        super(String[].class);
    }

    /**
     * Creates specific value converter for string array field type.
     * @return Instance of {@link CArrayValueConverter} class.
     */
    @Override
    protected IFieldValueConverter CreateValueConverter()
    {
        return new CArrayValueConverter();
    }

    /**
     * Loads object values from the specified input data adapter.
     * @param adapter Data adapter to use for reading complex data structures.
     */
    @Override
    public void readData(IDataAdapter adapter)
    {
        // The base class reads its part first, so the block key read next must follow it in the
        // stream.
        super.readData(adapter);
        try {
            // A cast failure or any read error is caught below and rethrown; the field keeps its
            // previous value.
            ACBlockStreamAdapter a = (ACBlockStreamAdapter) adapter;

            // An ARRAY block key opens the list; elements follow until readEndElement reports the
            // closing marker.
            a.readBlockKey(BlockValueType.ARRAY);
            List<String> values = new ArrayList<String>();
            // readEndElement is both the test and the consumer of the closing marker, so an empty
            // block gives a zero-length array.
            while (!a.readEndElement())
            {
                values.add(a.readString());
            }
            // The value is replaced only after the whole list is read, never element by element.
            this.setValue(values.toArray(new String[values.size()]));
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
        // Base data is written before the block key, matching the order readData expects.
        super.writeData(adapter);
        try {
            ACBlockStreamAdapter a = (ACBlockStreamAdapter) adapter;
            // Even a null array writes an opening key and closing marker, so it is stored as an
            // empty list.
            a.writeBlockKey(getName(), BlockValueType.ARRAY);
            if (mFieldValue != null)
            {
                for (String item : mFieldValue)
                {
                    if (item != null)
                    {
                        a.writeString(item);
                    }
                    else
                    {
                        // A null element is written as the text "null", the same text a real
                        // "null" string element would produce.
                        a.writeString("null");
                    }
                }
            }
            a.writeEndElement(BlockValueType.ARRAY);
        } catch (Exception exc) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", exc));
        }
    }
}
