/*
 * Extends project info with a file name that can be read and replaced.
 */
package android.scl.sclBaseClasses.info;

public interface IFileProjectInfo extends IProjectInfo
{
	/*
	 * Наименование файла
	 */
	String fileName=null;

	public String getFileName();

	public void setFileName(String new_value);
}
