/*
 * Name-based creation callback for the object list. It delegates to the shared ObjectTypeFactory
 * and returns null, after printing the stack trace, when the name cannot be created.
 */
package ru.zalritia.geoscamera.filters;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class ObjectNameFactory implements IObjectCreateName {
	
	@Override
	public Object create(String name) {
		Object object = null;
		try {
			object = ObjectTypeFactory.getInstance().createObject(name);
		} catch (final CreateObjectException e) {
			e.printStackTrace();
		}
		return object;
	}

}
