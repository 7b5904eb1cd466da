package android.scl.sclBaseClasses.fields;

import java.util.List;

/**
 * An object that contains fields with methods for accessing its values.
 */
public interface IFieldContainer
{
    /**
     * Gets specific object field.
     * @param fieldName Name of field to get.
     * @return Object field or null if the specified field does not exist.
     */
    IField getField(String fieldName);

    /**
     * Gets all object fields.
     * @return List of all object fields.
     */
    List<IField> getAllFields();

    /**
     * Adds an object field.
     * @param field Object fields to add.
     */
    void addField(IField field);

    /**
     * Sets value to specific object field.
     * @param fieldName Name of field.
     * @param value     Value to set.
     */
    void setFieldValue(String fieldName, Object value);
}
