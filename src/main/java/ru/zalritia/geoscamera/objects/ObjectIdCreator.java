/*
 * Adapts ObjectTypeFactory to the id-based create hook. Any exception, including a null id failing
 * in intValue, makes it return null.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclBaseClasses.object.IObjectCreate;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class ObjectIdCreator implements IObjectCreate {

	/* (non-Javadoc)
	 * @see IObjectCreate#create(java.lang.Integer)
	 */
	@Override
	public Object create(Integer id) {

		Object object = null;

		try {
			object = ObjectTypeFactory.getInstance().createObject(id.intValue());
		} catch (Exception e) {

		}
		return object;
	}
}
