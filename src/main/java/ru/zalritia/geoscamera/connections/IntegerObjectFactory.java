/*
 * Creates objects from an integer type code through the shared ObjectTypeFactory, returning null
 * when creation throws any exception.
 */
package ru.zalritia.geoscamera.connections;

import android.scl.sclBaseClasses.object.IObjectCreate;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class IntegerObjectFactory implements IObjectCreate {
	public Object create(Integer type) {
		try {
			return ObjectTypeFactory.getInstance().createObject(type);
		} catch (Exception e) {}
		return null;
	}
}
