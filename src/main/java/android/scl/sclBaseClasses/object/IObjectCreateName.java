/*
 * Callback that creates an object from a class name.
 */
package android.scl.sclBaseClasses.object;

public interface IObjectCreateName
{
	public Object create(String class_name);
}
