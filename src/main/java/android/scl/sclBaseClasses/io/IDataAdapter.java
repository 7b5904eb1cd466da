package android.scl.sclBaseClasses.io;

import android.scl.sclBaseClasses.object.IBaseObject;
import android.scl.sclBaseClasses.object.IObjectCreate;
import android.scl.sclBaseClasses.object.IObjectCreateName;

/**
 * Read and write calls are sequential, so readers must consume values in the order writers
 * produced them.
 */
public interface IDataAdapter
{
	public void writeBoolean(Boolean new_value);

	public void writeDouble(Double new_value);

	public void writeInteger(Integer new_value);

	/*
	 * Записать длинное целое
	 */
	public void writeLong(Long new_value);

	public void writeNullObject();

	public void writeObject(IBaseObject new_value);

	public void writeString(String new_value);

	public Boolean readBoolean();

	public Double readDouble();

	public Integer readInteger();

	/*
	 * Прочитать длинное целое
	 */
	public Long readLong();

	/**
	 * Returns the name of the current field; goToNextField advances past it.
	 */
	public String readFieldName();

	public void goToNextField();

	public IBaseObject readObject();

	public String readString();

	public void close();

	/*
	 * Установить функцию для создания объекта по идентификатору (типу)
	 */
	public void setCreateObjectFunction(IObjectCreate new_value);

	/*
	 * Установить функцию для создания объекта по наименованию класса
	 */
	public void setCreateObjectFunction(IObjectCreateName new_value);
}
