/*
 * Performs the same name-based creation through ObjectTypeFactory, printing any
 * CreateObjectException and returning null. saveSettings registers it before the integer factory.
 */
package ru.zalritia.geoscamera.connections;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class NamedObjectFactory implements IObjectCreateName {

	public Object create(String name) {
		try {
			return ObjectTypeFactory.getInstance().createObject(name);
		} catch (CreateObjectException e) {
			e.printStackTrace();
			return null;
		}
	}
}
