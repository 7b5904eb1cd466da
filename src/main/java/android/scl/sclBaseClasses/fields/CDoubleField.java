/*
 * Double field read and written through an ACBlockStreamAdapter: reading takes the key and stores
 * the next double, and writing emits the name and value as one pair. A wrong adapter type or an
 * adapter failure becomes a RuntimeException that wraps an IOException.
 */
package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;

public class CDoubleField extends ACField<Double> {

    public CDoubleField() {
        super(Double.class);
    }

    @Override
    public void readData(IDataAdapter dataAdapter) {

        super.readData(dataAdapter);

        try
        {
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;

            adapter.readBlockKey();

            // Kept boxed so a null from readDouble reaches setValue, which ignores it, rather than
            // being unboxed.
            Double val = adapter.readDouble();

            setValue(val);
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
            // getValue re-reads the bound member, so the number written is its current value.
            adapter.writeBlockKeyValue(getName(), getValue());
        }
        catch (Exception e) {
            throw new RuntimeException(new IOException("Adapter type is not supported.", e));
        }
    }

}
