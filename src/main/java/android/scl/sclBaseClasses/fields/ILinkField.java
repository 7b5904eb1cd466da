package android.scl.sclBaseClasses.fields;

/**
 * A link field.
 */
public interface ILinkField
{
    /**
     * Gets the linked object.
     * @return Linked object.
     */
    Object getObject();
}
