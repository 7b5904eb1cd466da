package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.io.IDataAdapter;

/**
 * A field with access to its type information and significant methods for reading and writing data.
 */
public interface IField
{
   /**
    * Interface fields are implicitly public static final, so these three are constants that are
    * always null and shared by every implementation.
    */
   IFieldValueConverter ValueConverter=null;
   /**
    * This constant is unrelated to any instance's value; getValue and setValue carry the real
    * state.
    */
   Object Value=null;
   /**
    * This constant is unrelated to any instance's name; getName and setName carry the real state.
    */
   String Name=null;

    /**
     * Gets the field's name.
     * @return Field's name.
     */
    String getName();

    /**
     * Sets the field's name.
     * @param name New name.
     */
    void setName(String name);

    /**
     * Gets the field's description.
     * @return Field's description.
     */
    String getDescription();

    /**
     * Sets the field's description.
     * @param description New description.
     */
    void setDescription(String description);

    /**
     * Gets the field's value.
     * @return Field's value.
     */
    Object getValue();

    /**
     * Sets the field's value.
     * @param value New value.
     */
    void setValue(Object value);

    /**
     * Gets the field value flag.
     * @return True if field's value can be modified, false otherwise.
     */
    boolean getIsWritable();

    /**
     * Sets the associated field informations.
     * @param typeInfo        Type information of this field.
     * @param associatedField Associated field information.
     */
    void setAssociatedField(Object typeInfo, String associatedField);

    /**
     * Sets whether the field's value can be modified.
     * @param isWritable Flag that indicates whether or not it is possible to change the value of field.
     */
    void setIsWritable(boolean isWritable);

    /**
     * Gets the field value converter.
     * @return Field value converter.
     */
    IFieldValueConverter getValueConverter();

    /**
     * Loads object values from the specified input data adapter.
     * @param adapter Data adapter to use for reading complex data structures.
     */
    void readData(IDataAdapter adapter);

    /**
     * Saves object values to the specified output data adapter.
     * @param adapter Data adapter to use for writing complex data structures.
     */
    void writeData(IDataAdapter adapter);
}
