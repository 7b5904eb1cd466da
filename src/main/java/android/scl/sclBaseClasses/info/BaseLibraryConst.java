/*
 * Holds a shared string constant whose text is the word null.
 */
package android.scl.sclBaseClasses.info;

public final class BaseLibraryConst
{
	public static final String NULL_STRING = "null";
}
