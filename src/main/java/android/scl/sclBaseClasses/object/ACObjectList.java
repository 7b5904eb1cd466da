package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.io.IStorageParameters;

/**
 * Only adding objects and listing them must be implemented; all other operations are empty by
 * default.
 */
public abstract class ACObjectList implements IObjectList
{
	@Override
	public abstract void addObject(Object new_value);

	@Override
	public abstract void addObjects(Object[] new_value);

	@Override
	public void clear()
	{}

	@Override
	public void close()
	{}

	@Override
	public abstract Object[] getObjects();

	/*
	 * Инициализация
	 */
	@Override
	public void initialize()
	{}

	@Override
	public void open()
	{}

	@Override
	public void open(IStorageParameters storage_parameters)
	{}

	@Override
	public void restoreAfterLoad()
	{}

	/*
	 * Установить функцию для создания объекта по идентификатору (типу)
	 */
	public void setCreateObjectFunction(IObjectCreate new_value)
	{
		// The stored callback is not used here; subclasses read the protected fields.
		_create_object_func=new_value;
	}

	/*
	 * Установить функцию для создания объекта по наименованию класса
	 */
	public void setCreateObjectFunction(IObjectCreateName new_value)
	{
		_create_object_class_name_func=new_value;
	}

	/*
	 * Функция для создания объекта по идентификатору (типу)
	 */
	protected IObjectCreate _create_object_func;

	/*
	 * Функция для создания объекта по наименованию класса
	 */
	protected IObjectCreateName _create_object_class_name_func;
}
