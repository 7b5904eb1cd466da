/*
 * Provides static checks of whether a string parses as a double or a float, accepting a comma or a
 * dot as the decimal separator. Each method first tries the string with commas turned into dots,
 * then with dots turned into commas, and returns true as soon as one parse succeeds.
 */
package android.scl.sclBaseClasses.common;

public class CCommonFunctions {

    public static boolean TryStrToDouble(String s, Double result)
    {
        // A null string throws NullPointerException here; "3,5" becomes "3.5" and parses, so the
        // method returns true.
        s = s.replace(",", ".");

        // parseDouble throws on unparsable input instead of returning null, so a failed parse
        // is caught and leaves val null.
        Double val;
        try {
            // parseDouble trims surrounding whitespace and also accepts forms such as "1e3" and
            // "NaN", so these count as numbers too.
            val = Double.valueOf(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            val = null;
        }

        if (val != null) return true;

        String s1 = s.replace(".", ",");

        try {
            val = Double.valueOf(Double.parseDouble(s1));
        } catch (NumberFormatException e) {
            val = null;
        }

        if (val != null) return true;

        return false;
    }

    /**
     * Runs the same two-step check as TryStrToDouble, but with Float.parseFloat.
     */
    public static boolean tryStrToFloat(String s, Float result)
    {
        s = s.replace(",", ".");

        Float val;
        try {
            val = Float.valueOf(Float.parseFloat(s));
        } catch (NumberFormatException e) {
            val = null;
        }

        if (val != null) return true;

        String s1 = s.replace(".", ",");

        try {
            val = Float.valueOf(Float.parseFloat(s1));
        } catch (NumberFormatException e) {
            val = null;
        }

        if (val != null) return true;

        return false;
    }
}
