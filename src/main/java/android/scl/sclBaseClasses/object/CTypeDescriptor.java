/*
 * Holds an object's input-output capabilities and its type ID as mutable fields; the ID starts at
 * 0 and the capability array at null until set.
 */
package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.info.IORequirements;

public class CTypeDescriptor implements ITypeDescriptor
{
	IORequirements[] _io_requirments;
	int _type_id=0;

	@Override
	public IORequirements[] getIORequirements()
	{
		// Returns the stored array itself, so callers share it with this descriptor.
		return(_io_requirments);
	}

	@Override
	public int getTypeId()
	{
		return(_type_id);
	}

	@Override
	public void setIORequirements(IORequirements[] new_value)
	{
		_io_requirments=new_value;
	}

	@Override
	public void setTypeId(int new_value)
	{
		_type_id=new_value;
	}

}
