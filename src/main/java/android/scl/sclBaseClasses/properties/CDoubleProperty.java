/*
 * Double property whose readData and writeData only delegate to ACProperty, so each returns
 * NOT_IMPLEMENTED; getValue and setValue stay inherited.
 */
package android.scl.sclBaseClasses.properties;

import android.scl.sclBaseClasses.info.ResultCode;
import android.scl.sclBaseClasses.io.IDataAdapter;

public class CDoubleProperty extends ACProperty<Double>
{

	@Override
	public ResultCode readData(IDataAdapter adapter)
	{
		return super.readData(adapter);
	}

	@Override
	public ResultCode writeData(IDataAdapter adapter)
	{
		return super.writeData(adapter);
	}
}
