/*
 * Factory callback used when loading logos; it builds an object from its type name through
 * ObjectTypeFactory.
 */
package ru.zalritia.geoscamera.logo;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class LogoReadNameCreator implements IObjectCreateName {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.scl.sclBaseClasses.object.IObjectCreateName#create(java.lang
	 * .String)
	 */
	@Override
	public Object create(String pObjName) {
		Object object = null;
		try {
			// Only CreateObjectException is caught and logged, giving null; other exceptions reach
			// the caller.
			object = ObjectTypeFactory.getInstance().createObject(pObjName);
		} catch (CreateObjectException e) {
			e.printStackTrace();
		}
		return object;
	}
}
