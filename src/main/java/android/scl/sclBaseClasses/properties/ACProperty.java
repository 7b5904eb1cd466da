/*
 * Base property whose defaults do nothing: getValue yields null, setValue ignores its argument,
 * and readData and writeData return NOT_IMPLEMENTED without using the adapter.
 */
package android.scl.sclBaseClasses.properties;

import android.scl.sclBaseClasses.info.ResultCode;
import android.scl.sclBaseClasses.io.IDataAdapter;

public abstract class ACProperty<T> implements IProperty
{
	public Object getValue()
	{
		return null;
	}
	
	public ResultCode readData(IDataAdapter adapter)
	{
		return ResultCode.NOT_IMPLEMENTED;
	}
	
	public void setValue(Object value)
	{
		
	}
	
	public ResultCode writeData(IDataAdapter adapter)
	{
		return ResultCode.NOT_IMPLEMENTED;
	}
}
