/*
 * Builds an object for a stored type name through the shared ObjectTypeFactory. A
 * CreateObjectException is printed and null is returned in place of an object.
 */
package ru.zalritia.geoscamera.geoobject;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class ObjectByNameCreator implements IObjectCreateName {
    @Override
    public Object create(String aTypeName) {
        Object result = null;
        try {
            result = ObjectTypeFactory.getInstance().createObject(aTypeName);
        } catch (CreateObjectException e) {
            e.printStackTrace();
        }

        return result;
    }
}
