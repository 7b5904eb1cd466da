/*
 * Declares project or session information as a name and a description, each with a getter and a
 * setter.
 */
package android.scl.sclBaseClasses.info;

/*
 *	Информация о проекте (сеансе работы)
 */
public interface IProjectInfo
{
	public String getDescription();

	public String getName();

	public void setDescription(String new_value);

	public void setName(String new_value);

	String name = null;
	String description = null;
}
