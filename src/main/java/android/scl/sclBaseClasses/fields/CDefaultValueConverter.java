/*
 * Converts a value with toString and keeps null as null, whereas CArrayValueConverter turns null
 * into an empty string.
 */
package android.scl.sclBaseClasses.fields;

public class CDefaultValueConverter implements IFieldValueConverter {

    public String convertToString(Object value) {
        return value != null ? value.toString() : null;
    }
}
