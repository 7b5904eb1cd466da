package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.info.BlockValueType;
import android.scl.sclBaseClasses.io.IDataAdapter;
import android.scl.sclBaseClasses.object.IBaseObject;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * An object array field type (Object[]).
 */
public class CObjectArrayField extends ACField<Object[]>
{
    /**
     * Creates a new instance of the {@link CObjectArrayField} class.
     */
    public CObjectArrayField()
    {
        super(Object[].class);
    }

    /**
     * Creates specific value converter for object array field type.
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
        // The base class reads its part first, so the array block read next must follow it in the
        // stream.
        super.readData(adapter);
        try {
            ACBlockStreamAdapter a = (ACBlockStreamAdapter) adapter;

            // An ARRAY block key opens the list; each element is an object header, its own data,
            // then its end marker.
            a.readBlockKey(BlockValueType.ARRAY);
            List<Object> values = new ArrayList<Object>();
            while (!a.readEndElement())
            {
                // A null object ends the loop early, and any elements already read are kept.
                IBaseObject o = (IBaseObject)a.readObject();
                if (o == null)
                {
                    break;
                }
                // The object reads its own fields, including its end marker, before the loop
                // checks for the array's end.
                o.readData(a);
                values.add(o);
            }
            // Build an array of the field's declared component type
            Class cls = mFieldInfo.getType().getComponentType();
            // The array is built with the declared component type, so setValue receives, for
            // example, a Foo[] rather than an Object[] for a Foo[] field.
            Object newValue = Array.newInstance(cls, values.size());
            for (int i = 0; i < values.size(); i++)
            {
            	// cls.cast throws if an element is not of the declared type; the catch then passes
            	// the error on and the old value stays in place.
            	Array.set(newValue, i, cls.cast(values.get(i)));
            }
            this.setValue(newValue);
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
            a.writeBlockKey(getName(), BlockValueType.ARRAY);
            if (mFieldValue != null)
            {
                int length = mFieldValue.length;
                for (int i = 0; i < length; i++)
                {
                    // Every non-null element must implement IBaseObject, or the cast throws and
                    // writing stops partway.
                    IBaseObject item = (IBaseObject) mFieldValue[i];
                    // Null elements are skipped entirely, so the stored array can be shorter than
                    // the in-memory one; for example, three slots with one null store two objects.
                    if (item != null)
                    {
                        a.writeObject(item);
                        item.writeData(a);
                        // Each object gets its own end marker inside the array block.
                        a.writeEndElement();
                    }
                }
            }
            // A null array still writes an opening key and closing marker, so it is stored as an
            // empty list.
            a.writeEndElement(BlockValueType.ARRAY);
        } catch (Exception exc) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", exc));
        }
    }
}
