/*
 * Keeps fields by name and drives the reading and writing of all of them through one data adapter.
 * Reading asks the adapter for the next field name, hands a matching field the adapter so it reads
 * its own value, skips unknown names, and stops when the adapter returns null. Writing lets each
 * writable field write itself. Every method locks on the map, so adds, lookups and whole reads or
 * writes don't interleave.
 */
package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.io.IDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CFieldList {

    /**
     * Null fields, null or empty names and names already present are ignored, so the first field
     * added under a name is the one kept.
     */
    public void add(IField field) {

        if (field != null) {
            String fieldName = field.getName();
            if (fieldName != null && !fieldName.isEmpty()) {

                synchronized (mFields) {

                    if (!mFields.containsKey(fieldName)) {
                        mFields.put(fieldName, field);
                    }
                }
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate over it while others add fields; the order follows
     * the HashMap, not the order of insertion.
     */
    public List<IField> getAllFields() {
        List<IField> result;
        synchronized (mFields) {
            result = new ArrayList<IField>(mFields.values());
        }
        return result;
    }

    /**
     * Returns null for an unknown or null name.
     */
    public IField getField(String name) {
        synchronized (mFields) {
            IField f = null;
            if (mFields.containsKey(name)) {
                f = mFields.get(name);
            }
            return f;
        }
    }

    public void readData(IDataAdapter dataAdapter)
    {
        if (dataAdapter != null)
        {
            synchronized (mFields) {

                // The loop ends only when readFieldName returns null. With names "a", "x", null
                // and only "a" registered, field a reads itself, x is skipped through
                // goToNextField, and null stops the loop.
                for (; true;) {

                   String fieldName = dataAdapter.readFieldName();

                    // getField locks mFields again; Java monitors are reentrant, so this does not
                    // block the thread that already holds the lock.
                    IField field = getField(fieldName);

                    if (field != null) {
                        field.readData(dataAdapter);
                    }
                    else
                    if (fieldName != null)
                        dataAdapter.goToNextField();

                    if (fieldName == null)
                        break;
                }
            }
        }
    }

    public void writeData(IDataAdapter dataAdapter)
    {
        if (dataAdapter != null) {
            synchronized (mFields) {

                // Fields are written in HashMap iteration order, not the order in which they were
                // added.
                for (Map.Entry<String, IField> pair : mFields.entrySet()) {
                    IField value = pair.getValue();

                    if (value != null) {

                        if (value.getIsWritable()) {

                            value.writeData(dataAdapter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every method here locks on this map's own monitor before using it.
     */
    Map<String, IField> mFields = new HashMap<String, IField>();
}
