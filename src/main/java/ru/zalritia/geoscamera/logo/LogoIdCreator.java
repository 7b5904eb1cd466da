/*
 * Factory callback that builds an object from its numeric type id through ObjectTypeFactory. Any
 * failure, including a null id, yields null.
 */
package ru.zalritia.geoscamera.logo;

import android.scl.sclBaseClasses.object.IObjectCreate;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class LogoIdCreator implements IObjectCreate {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.scl.sclBaseClasses.object.IObjectCreate#create(java.lang
	 * .Integer)
	 */
	@Override
	public Object create(Integer pObjId) {
		Object object = null;
		try {
			object = ObjectTypeFactory.getInstance().createObject(pObjId.intValue());
		} catch (Exception e) {
		}
		return object;
	}
}
