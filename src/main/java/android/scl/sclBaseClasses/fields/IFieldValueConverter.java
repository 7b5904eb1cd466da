package android.scl.sclBaseClasses.fields;

/**
 * An object for converting field values to string.
 */
public interface IFieldValueConverter
{
    /**
     * Converts a field value into a string value.
     * @param value Field value to convert.
     * @return Converted field value to string.
     */
    String convertToString(Object value);
}
