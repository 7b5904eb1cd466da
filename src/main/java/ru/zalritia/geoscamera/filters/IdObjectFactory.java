/*
 * Id-based creation callback that asks the shared ObjectTypeFactory for an object by integer id,
 * returning null on any exception.
 */
package ru.zalritia.geoscamera.filters;

import android.scl.sclBaseClasses.object.IObjectCreate;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class IdObjectFactory implements IObjectCreate {
	
	@Override
	public Object create(Integer arg) {
		Object object = null;
		try {
			// A null id throws on unboxing here and is caught, so it also yields null.
			object = ObjectTypeFactory.getInstance().createObject(arg.intValue());
		} catch (final Exception e) {
		}
		return object;
	}

}
