package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;
import android.scl.sclBaseClasses.object.IBaseObject;

import java.io.IOException;

/**
 * An object field type (Object).
 */
public class CObjectField extends ACField<Object>
{
    /**
     * Creates a new instance of the {@link CObjectField} class.
     */
    public CObjectField()
    {
        super(Object.class);
    }

    /**
     * Loads object values from the specified input data adapter.
     * @param adapter Data adapter to use for reading complex data structures.
     */
    @Override
    public void readData(IDataAdapter adapter)
    {
        // Base data is read first; the object header follows it in the stream.
        super.readData(adapter);
        try {
            ACBlockStreamAdapter a = (ACBlockStreamAdapter) adapter;
            // The key is consumed before the object, mirroring writeBlockKey in writeData.
            a.readBlockKey();

            // A null result stands for an object written with writeNullObject.
            IBaseObject o = (IBaseObject)a.readObject();
            if (o != null)
            {
                o.readData(a);
            }
            else
            {
                // With no object to read its own data, the remaining end marker is consumed here
                // so the stream stays aligned.
                a.readEndElement();
            }
            // A null object is stored as a null value rather than skipped.
            this.setValue(o);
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
            // The key is written before either the object or the null marker, so both cases start
            // the same way.
            a.writeBlockKey(getName());
            // A non-null value that is not an IBaseObject throws here and nothing further is
            // written.
            IBaseObject item = (IBaseObject)this.getValue();
            if (item != null)
            {
                a.writeObject(item);
                item.writeData(a);
                // The end marker closes the object after its own data, matching the read side.
                a.writeEndElement();
            }
            else
            {
                // A null value is written as an explicit null object, not omitted.
                a.writeNullObject();
            }
        } catch (Exception exc) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", exc));
        }
    }
}
