/*
 * Creates an object from a type name through the ObjectTypeFactory singleton, as the factory hook
 * SettingsStorage.load gives its file list. CreateObjectException is printed and null is returned.
 */
package ru.zalritia.geoscamera.settings;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class SettingsLoadNameCreator implements 
		IObjectCreateName {
	
	public SettingsLoadNameCreator(){
		super();
	}
	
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
