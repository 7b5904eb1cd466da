package android.scl.sclBaseClasses.common;

public class CCommonFunctions {

    /**
     * The result parameter is never assigned, and the caller's reference cannot change through it,
     * so only the return value carries information.
     */
    public static boolean TryStrToDouble(String s, Double result)
    {
        s = s.replace(",", ".");

        // parseDouble throws on unparsable or null input instead of returning null, so this check
        // always passes.
        Double val = Double.valueOf(Double.parseDouble(s));

        if (val != null) return true;

        String s1 = s.replace(".", ",");

        val = Double.valueOf(Double.parseDouble(s1));

        if (val != null) return true;

        return false;
    }

    /**
     * Same behaviour as TryStrToDouble, but for float.
     */
    public static boolean tryStrToFloat(String s, Float result)
    {
        s = s.replace(",", ".");

        Float val = Float.valueOf(Float.parseFloat(s));

        if (val != null) return true;

        String s1 = s.replace(".", ",");

        val = Float.valueOf(Float.parseFloat(s1));

        if (val != null) return true;

        return false;
    }
}
