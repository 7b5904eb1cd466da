/*
 * Color property whose readData and writeData only call ACProperty's versions, so both return
 * NOT_IMPLEMENTED; value access keeps the inherited defaults.
 */
package android.scl.sclBaseClasses.properties;

import android.graphics.Color;
import android.scl.sclBaseClasses.info.ResultCode;
import android.scl.sclBaseClasses.io.IDataAdapter;

public class CColorProperty extends ACProperty<Color>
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
