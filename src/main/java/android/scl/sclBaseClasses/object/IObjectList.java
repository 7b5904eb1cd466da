/*
 * Declares a collection of project objects that can be opened, filled, read back as an array,
 * cleared, closed and relinked after loading.
 */
package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.io.IStorageParameters;

public interface IObjectList
{
	public void addObject(Object new_value);

	public void addObjects(Object[] new_value);

	public void clear();

	public void close();

	public Object[] getObjects();

	/*
	 * Инициализация
	 */
	public void initialize();

	public void open();

	public void open(IStorageParameters storage_parameters);

	/**
	 * CLocalObjectList implements this by calling afterLoad on each stored object.
	 */
	public void restoreAfterLoad();
}
