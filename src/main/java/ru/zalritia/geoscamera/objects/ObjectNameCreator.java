/*
 * Adapts the shared ObjectTypeFactory to the storage library's name-based create hook. It returns
 * null, after printing the stack trace, when the factory throws CreateObjectException.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class ObjectNameCreator implements IObjectCreateName {

	/* (non-Javadoc)
	 * @see IObjectCreateName#create(java.lang.String)
	 */
	@Override
	public Object create(String name) {

		Object object = null;
		try {
			object = ObjectTypeFactory.getInstance().createObject(name);
		} catch (CreateObjectException e) {
			e.printStackTrace();
		}
		return object;
	}
}
