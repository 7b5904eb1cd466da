/*
 * Base for stream-backed data adapters: it stores an input and an output stream for subclasses and
 * gives default bodies to the block read and write methods that field classes call. Reads return
 * null, false or a descriptor with a null key, and key and value writes do nothing. The
 * end-element and root-element writers throw UnsupportedOperationException, so a subclass must
 * override them before a field such as CDoubleArrayField writes through it.
 */
package android.scl.sclBaseClasses.dataAdapters;

import android.scl.sclBaseClasses.info.BlockValueType;
import android.scl.sclBaseClasses.info.CBlockDescriptor;
import android.scl.sclBaseClasses.info.RecordType;
import android.scl.sclBaseClasses.io.ACDataAdapter;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class ACStreamAdapter extends ACDataAdapter {

    /**
     * Returns null here; the field classes that call this discard the result.
     */
    public CBlockDescriptor readBlockKey() {
        return (null);
    }

    /**
     * The descriptor has a null key and the given value type; CDoubleArrayField calls this with
     * ARRAY before it reads the elements.
     */
    public CBlockDescriptor readBlockKey(BlockValueType aBlockValueType) {
        CBlockDescriptor result = new CBlockDescriptor(null, aBlockValueType);
        return (result);
    }

    public Object readBlockValue() {
        return (null);
    }

    /**
     * False means the end has not been reached. CDoubleArrayField keeps reading elements until
     * this returns true, so an adapter used for arrays must return true at the block end.
     */
    public boolean readEndElement() {
        return false;
    }

    /**
     * The overload is chosen by the argument's static type; only the matching stream field is set,
     * and the other keeps its earlier value.
     */
    public void setStream(InputStream aInputStream)
    {
        mInStream = aInputStream;
    }

    public void setStream(OutputStream aOutputStream)
    {
        mOutStream = aOutputStream;
    }

    public void skip(RecordType recordType) {
    }

    public void writeBlockKey(CBlockDescriptor aBlockKey) {
    }

    public void writeBlockKey(String aValueName) {
    }

    public void writeBlockKey(String aValueName, BlockValueType aBlockValueType) {
    }

    public void writeBlockKeyValue(String aKey, Object aValue) {
    }

    public void writeBlockValue(Object aValue) {
    }

    public void writeEndElement() {
        throw new UnsupportedOperationException();
    }

    public void writeEndElement(BlockValueType aBlockValueType) {
        throw new UnsupportedOperationException();
    }

    public void writeEndRootElement() {
        throw new UnsupportedOperationException();
    }

    public void writeRootElement() {
        throw new UnsupportedOperationException();
    }

    /**
     * Does nothing here; CFieldList.readData calls this for each name that has no registered
     * field.
     */
    @Override
    public void goToNextField() {

    }

    protected InputStream mInStream;
    protected OutputStream mOutStream;
}
