/*
 * Name-based creation callback that the loader registers when reading filters. It delegates to
 * ObjectTypeFactory and returns null, after printing the trace, when creation fails.
 */
package ru.zalritia.geoscamera.filters;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class FilterNameFactory implements IObjectCreateName {
	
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
