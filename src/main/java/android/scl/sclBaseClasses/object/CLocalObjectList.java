/*
 * Keeps project objects in memory in an ArrayList and locks on that list for every access.
 * initialize must run first, since mObjects is null until then.
 */
package android.scl.sclBaseClasses.object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CLocalObjectList extends ACObjectList
{

	@Override
	public void addObject(Object new_value)
	{
		// Null items and null arrays are ignored, but null elements inside an array are still
		// added.
		if(new_value!=null)
			synchronized(mObjects)
			{
				mObjects.add(new_value);
			}
	}

	@Override
	public void addObjects(Object[] new_value)
	{
		if(new_value!=null)
			synchronized(mObjects)
			{
				mObjects.addAll(Arrays.asList(new_value));
			}
	}

	@Override
	public void clear()
	{
		synchronized(mObjects)
		{
			mObjects.clear();
		}
	}

	@Override
	public Object[] getObjects()
	{
		synchronized(mObjects)
		{
			// Returns a snapshot array, so callers can iterate it without holding the lock.
			return(mObjects.toArray());
		}
	}

	public void initialize()
	{
		mObjects=new ArrayList<Object>();
	}

	@Override
	public void restoreAfterLoad()
	{
		synchronized(mObjects)
		{
			for(int i=0; i<mObjects.size(); i++)
			{
				// Each stored element is cast to IBaseObject, so a stored object of another type
				// throws ClassCastException here; null entries are skipped.
				IBaseObject base_object=(IBaseObject)mObjects.get(i);
				if(base_object!=null)
					base_object.afterLoad(this);
			}
		}
	}

	List<Object> mObjects;
}
