/*
 * Default base for library objects: every hook is a no-op, getTypeID returns -1, and each instance
 * gets its own CTypeDescriptor.
 */
package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.io.IDataAdapter;

public abstract class ACBaseObject implements IBaseObject
{
	@Override
	public void BeforeRemove()
	{
		// Removal runs the unsubscribe hook, so subclasses override UnsubscribeFromMessages to
		// clean up rather than BeforeRemove.
		UnsubscribeFromMessages();
	}

	protected void UnsubscribeFromMessages()
	{}

	@Override
	public int getTypeID()
	{
		// -1 is not positive, so CObjectFactory.registerType(Object) registers such objects by
		// simple class name only.
		return -1;
	}

	@Override
	public void readData(IDataAdapter data_adapter)
	{
	}

	@Override
	public void writeData(IDataAdapter data_adapter)
	{
	}

	/**
	 * Восстановить ссылки при синхронизации
	 * 
	 * @param current_project
	 *            : IObjectList; Список объектов проекта
	 */
	@Override
	public void afterLoad(IObjectList current_project)
	{
	}

	/*
	 * Дескриптор типа объекта
	 */
	@Override
	public ITypeDescriptor getTypeDescriptor()
	{
		return (mTypeDescriptor);
	}

	/*
	 * Инициализация
	 */
	@Override
	public void initialize()
	{}

	/**
	 * Created per instance at construction, before initialize runs.
	 */
	protected ITypeDescriptor mTypeDescriptor = new CTypeDescriptor();
}
