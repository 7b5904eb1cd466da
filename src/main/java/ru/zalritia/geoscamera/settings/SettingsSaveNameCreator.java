/*
 * Creates an object from a type name through the ObjectTypeFactory singleton, as the by-name
 * factory hook SettingsStorage.save gives its file list. An unknown name raises
 * CreateObjectException, which is printed, and null is returned.
 */
package ru.zalritia.geoscamera.settings;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class SettingsSaveNameCreator implements 
		IObjectCreateName {
	
	public SettingsSaveNameCreator(){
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
