/*
 * Creates an object for a stored type name through the shared ObjectTypeFactory. A
 * CreateObjectException is printed and gives null instead of an object.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class FileObjectNameFactory implements IObjectCreateName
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
