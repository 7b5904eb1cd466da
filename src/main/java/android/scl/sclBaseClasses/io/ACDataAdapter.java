/*
 * Base for data adapters that read and write typed values and objects, where every typed read,
 * write and field-navigation call throws UnsupportedOperationException unless a subclass overrides
 * it, and close and writeComment do nothing. It also holds two optional object-creation callbacks,
 * one keyed by integer type ID and one by class name, set through the overloaded
 * setCreateObjectFunction. Subclasses reach them through createObjectByTypeID and
 * createObjectByClassName when they rebuild objects while reading. The matching callback must be
 * set before either helper is called.
 */
package android.scl.sclBaseClasses.io;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IBaseObject;
import android.scl.sclBaseClasses.object.IObjectCreate;
import android.scl.sclBaseClasses.object.IObjectCreateName;

public abstract class ACDataAdapter implements IDataAdapter
{
	/**
	 * Callback for creating objects by type ID; null until the IObjectCreate overload of
	 * setCreateObjectFunction sets it.
	 */
	IObjectCreate mCreateObjectFunc;
	/**
	 * Callback for creating objects by class name; null until the IObjectCreateName overload sets
	 * it.
	 */
	IObjectCreateName  mCreateObjectClassNameFunc;

	@Override
	public void writeBoolean(Boolean new_value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeDouble(Double new_value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void writeFloat(Float new_value){
		throw new UnsupportedOperationException();
	}
			

	@Override
	public void writeInteger(Integer new_value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeLong(Long new_value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeNullObject()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeObject(IBaseObject new_value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeString(String new_value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean readBoolean()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Double readDouble()
	{
		throw new UnsupportedOperationException();
	}
	
	public Float readFloat(){
		throw new UnsupportedOperationException();
	}

	@Override
	public String readFieldName()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void goToNextField()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Integer readInteger()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Long readLong()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public IBaseObject readObject()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String readString()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Nothing is held here to release, so closing does nothing unless a subclass overrides it.
	 */
	@Override
	public void close()
	{

	}

	@Override
	public void setCreateObjectFunction(IObjectCreate new_value)
	{
		mCreateObjectFunc=new_value;
	}

	@Override
	public void setCreateObjectFunction(IObjectCreateName new_value)
	{
		mCreateObjectClassNameFunc=new_value;
	}

	/*
	 * Создать объект по идентификатору (типу)
	 */
	protected Object createObjectByTypeID(int type_id) throws CreateObjectException
	{
		// Without a callback this fails with CreateObjectException instead of a
		// NullPointerException; whatever the callback returns is passed back unchanged.
		if(mCreateObjectFunc==null)
			throw new CreateObjectException("Create object function is null");

		return(mCreateObjectFunc.create(type_id));
	}

	/*
	 * Создать объект по наименованию класса
	 */
	protected Object createObjectByClassName(String class_name) throws CreateObjectException
	{
		// Same guard as the type-ID helper, applied to the class-name callback.
		if(mCreateObjectClassNameFunc==null)
			throw new CreateObjectException("Create object function is null");

		return(mCreateObjectClassNameFunc.create(class_name));
	}
	
	/*
	 * Записать комментарий
	 */
	public void writeComment(String value)
	{
		
	}
}
