/*
 * Declares read and write access to a type's integer ID and to the array of input-output
 * capabilities its objects support.
 */
package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.info.IORequirements;

public interface ITypeDescriptor
{
	/**
	 * Типы ввода-вывода объекта
	 */
	IORequirements[] IORequirements = null;

	/**
	 * Идентификатор типа
	 */
	int typeId = -1;

	public IORequirements[] getIORequirements();

	public int getTypeId();

	public void setIORequirements(IORequirements[] new_value);

	public void setTypeId(int new_value);
}
