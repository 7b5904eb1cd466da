/*
 * Double[] field that moves its elements through an ACBlockStreamAdapter as an array block and
 * shows as a "; "-joined string through CArrayValueConverter. Reading opens an ARRAY block,
 * collects doubles until the adapter reports the end element, and stores them as a new array.
 * Writing opens an ARRAY block under the field name, writes each element, and closes the block.
 */
package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.info.BlockValueType;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CDoubleArrayField extends ACField<Double[]> {

    public CDoubleArrayField() {
        super(Double[].class);
    }

    @Override
    protected IFieldValueConverter CreateValueConverter() {
        return new CArrayValueConverter();
    }

    @Override
    public void readData(IDataAdapter dataAdapter) {

        super.readData(dataAdapter);

        try
        {
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;

            adapter.readBlockKey(BlockValueType.ARRAY);

            Double val;
            List<Double> listD = new ArrayList<Double>();

            // An empty block gives a zero-length array, which setValue stores since it is not
            // null.
            while (!adapter.readEndElement())
            {
                val = adapter.readDouble();
                listD.add(val);
            }

            setValue(listD.toArray(new Double[listD.size()]));
        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Failed to read array field.", e));
        }
    }

    public void writeData(IDataAdapter dataAdapter) {

        super.writeData(dataAdapter);

        try
        {
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;

            adapter.writeBlockKey(getName(), BlockValueType.ARRAY);

            // mFieldValue was just refreshed by super.writeData. A null array writes an empty
            // block, which reads back as a zero-length array rather than null.
            if (mFieldValue != null)
            for (Double val : mFieldValue) {
                // Null elements are written as the string "null".
                if (val != null)
                    adapter.writeDouble(val);
                else
                    adapter.writeString("null");
            }

            adapter.writeEndElement(BlockValueType.ARRAY);
        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Failed to write array field.", e));
        }
    }

}
