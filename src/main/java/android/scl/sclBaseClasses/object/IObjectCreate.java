/*
 * Callback that creates an object from an integer type ID.
 */
package android.scl.sclBaseClasses.object;

public interface IObjectCreate
{
	public Object create(Integer type_id);
}
