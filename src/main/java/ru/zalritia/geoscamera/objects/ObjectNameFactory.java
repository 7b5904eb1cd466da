/*
 * Used by ObjectLoader.loadObject to create objects from stored type names through
 * ObjectTypeFactory. It prints a CreateObjectException and returns null.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class ObjectNameFactory implements IObjectCreateName
{
	@Override
	public Object create(String s) 
	{			
		try {
			return ObjectTypeFactory.getInstance().createObject(s);
		} 
		catch (CreateObjectException e) 
		{			
			e.printStackTrace();
		}
		return null;
	}
	
}
