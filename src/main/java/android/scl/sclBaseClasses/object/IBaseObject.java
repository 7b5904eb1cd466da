package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.io.IDataAdapter;

public interface IBaseObject
{
	/*
	 * Действие перед удалением объекта
	 */
	public void BeforeRemove();

	/*
	 * Идентификатор типа объекта
	 */
	public int getTypeID();

	public void readData(IDataAdapter data_adapter);

	public void writeData(IDataAdapter data_adapter);

	/*
	 * Инициализация
	 */
	public void initialize();

	/*
	 * Дескриптор типа объекта
	 */
	public ITypeDescriptor getTypeDescriptor();

	/*
	 * Восстановить ссылки при синхронизации
	 */
	public void afterLoad(IObjectList current_project);
}
