package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.fields.CFieldList;
import android.scl.sclBaseClasses.fields.IField;
import android.scl.sclBaseClasses.fields.IFieldContainer;
import android.scl.sclBaseClasses.io.IDataAdapter;
import android.scl.sclBaseClasses.properties.IProperty;

import java.util.List;

public class ACPropertyObject extends ACBaseObject implements IFieldContainer
{

	/**
	 * Поля, произвольным, однозначно распознаваемый в пределах объекта, образом идентифицирующие связываемые с
	 * ними значения
	 */
	CFieldList mFields;

	@Override
	public void addField(IField new_value)
	{
		// The lock is held only while adding; getAllFields, getField and setFieldValue do not
		// lock.
		synchronized(mFields)
		{
			mFields.add(new_value);
		}
	}

	/**
	 * Добавить свойство
	 * 
	 * @param new_value
	 *            : IProperty; Свойство объекта
	 */
	public void addProperty(IProperty new_value)
	{
	}

	@Override
	public List<IField> getAllFields()
	{
		return(mFields.getAllFields());
	}

	@Override
	public IField getField(String field_name)
	{
		return(mFields.getField(field_name));
	}

	/**
	 * Получить свойство
	 * 
	 * @param property_name
	 *            : String; Наименование свойства
	 * @return : IProperty; Свойство объекта
	 */
	public IProperty getProperty(String property_name)
	{
		return(null);
	}

	@Override
	public void initialize()
	{
		// initialize replaces the field list, so calling it again discards every field already
		// added.
		super.initialize();

		mFields=new CFieldList();
	}

	@Override
	public void readData(IDataAdapter data_adapter)
	{
		synchronized(mFields)
		{
			mFields.readData(data_adapter);
		}
	}

	@Override
	public void setFieldValue(String field_name, Object field_value)
	{
		IField field_object=getField(field_name);
		// An unknown field name is ignored silently.
		if(field_object!=null)
			field_object.setValue(field_value);
	}

	/**
	 * Установить значение свойства
	 * 
	 * @param property_name
	 *            : String; Наименование свойства
	 * @param property_value
	 *            : Object; Значение свойства
	 */
	public void setPropertyValue(String property_name, Object property_value)
	{
	}

	@Override
	public void writeData(IDataAdapter data_adapter)
	{
		synchronized(mFields)
		{
			mFields.writeData(data_adapter);
		}
	}
}
