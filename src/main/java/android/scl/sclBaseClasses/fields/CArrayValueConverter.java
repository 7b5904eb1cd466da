/*
 * Turns an array or an iterable into one string: each item becomes its toString, or an empty
 * string for null, and the items are joined with "; ". Subclasses can change how items are
 * converted and the separator through the two protected hooks.
 */
package android.scl.sclBaseClasses.fields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CArrayValueConverter implements IFieldValueConverter{

    /**
     * The delimiter goes only between items, so [1, 2, 3] with "; " gives "1; 2; 3" and an empty
     * collection gives "".
     */
    public static String join(Collection<?> s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = s.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            if (!iter.hasNext()) {
                break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
    }


    protected String ConvertItemToString(Object obj) {
        return obj != null ? obj.toString() : "";
    }

    protected String getSeparator() {
        return "; ";
    }

    /**
     * The value must be Iterable or an object array such as Double[], otherwise the cast throws.
     */
    public String convertToString(Object value) {
        // A null value is not an Object[], so it is cast to Iterable as null and the method
        // returns "". A Double[] of 1.5 and null gives "1.5; ".
        @SuppressWarnings("unchecked")
        Iterable<Object> items = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Iterable<Object>) value;
        if (items != null) {
            List<String> list = new ArrayList<String>();
            for (Object i : items) {
                list.add(ConvertItemToString(i));
            }

            return CArrayValueConverter.join(list, getSeparator());
        }

        return "";
    }
}
