/*
 * Creates an object from an integer id through ObjectTypeFactory. Any exception, including a null
 * id failing at intValue(), is swallowed and null is returned.
 */
package ru.zalritia.geoscamera.settings;

import android.scl.sclBaseClasses.object.IObjectCreate;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class ObjectIdCreator implements
		IObjectCreate {
	
	public ObjectIdCreator(){
		super();
	}
	
	@Override
	public Object create(Integer id) {
		Object object = null;
		try {
			object = ObjectTypeFactory.getInstance().createObject(id.intValue());
		} catch (Exception e) {}
		return object;
	}

}
