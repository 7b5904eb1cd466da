/*
 * Stream adapter base that turns element and root boundary writes into no-ops, so subclasses emit
 * values without any structural markers around them.
 */
package android.scl.sclIO.dataAdapters;

import android.scl.sclBaseClasses.dataAdapters.ACStreamAdapter;
import android.scl.sclBaseClasses.info.BlockValueType;

public abstract class ACSolidStreamAdapter extends ACStreamAdapter
{

	@Override
	public void writeEndElement()
	{
	}
	
	@Override
	public void writeEndElement(BlockValueType valueObjectType)
	{
	}
	
	@Override
	public void writeEndRootElement()
	{
	}
	
	@Override
	public void writeRootElement()
	{
	}

}
