/*
 * Creates objects from a type name through the shared ObjectTypeFactory; a CreateObjectException
 * is printed and yields null. loadSettings registers it when reading settings.
 */
package ru.zalritia.geoscamera.connections;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class NamedConnectionFactory implements IObjectCreateName {

	public Object create(String name) {
		try {
			return ObjectTypeFactory.getInstance().createObject(name);
		} catch (CreateObjectException e) {
			e.printStackTrace();
			return null;
		}
	}
}
