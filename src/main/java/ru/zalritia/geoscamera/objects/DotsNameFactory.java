/*
 * Turns a type name into an object through the shared ObjectTypeFactory; if it throws
 * CreateObjectException, the trace is printed and null is returned.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class DotsNameFactory implements IObjectCreateName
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
