package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.io.IDataAdapter;

import java.io.IOException;

/**
 * Double field serialised as a single key and value pair.
 */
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

            // Unboxing to a primitive double throws if readDouble returns null. The catch below
            // swallows that.
            double val = adapter.readDouble();

            setValue(val);
        }
        catch (Exception e) {
            new IOException("Adapter type is not supported.");;
        }
    }

    public void writeData(IDataAdapter dataAdapter) {

        super.writeData(dataAdapter);

        try
        {
            ACBlockStreamAdapter adapter = (ACBlockStreamAdapter) dataAdapter;
            adapter.writeBlockKeyValue(getName(), getValue());
        }
        catch (Exception e) {
            new IOException("Adapter type is not supported.");;
        }
    }

}
