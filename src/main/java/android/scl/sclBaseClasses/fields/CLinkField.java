package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.object.IIdentifiedObject;

/**
 * A link field type (Integer).
 */
public class CLinkField extends CIntField implements ILinkField
{
    /**
     * Compares objects by their identification number.
     * @param obj Object to compare.
     * @return True if objects have the same ID, false otherwise.
     */
    private boolean CompareByID(Object obj)
    {
        // A non-null argument that is not an IIdentifiedObject throws ClassCastException here.
        IIdentifiedObject o = (IIdentifiedObject)obj;
        // A null argument gives false; a null field value would throw when unboxed.
        return o == null
                ? false
                : o.getId() == this.getValue().intValue();
    }

    /**
     * Gets the linked object.
     * @return Linked object.
     */
    @Override
    public Object getObject()
    {
        // This always returns null; no linked object is resolved here.
        return null;
    }
}
