/*
 * Declares objects that carry an integer ID with a getter and a setter.
 */
package android.scl.sclBaseClasses.object;

/*
 * Идентифицированный объект
 */
public interface IIdentifiedObject
{
	public int getId();

	public void setId(int new_value);

	int id = -1;
}
