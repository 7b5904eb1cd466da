/*
 * Creates an object from a numeric type id through ObjectTypeFactory; any exception is swallowed
 * and null is returned.
 */
package ru.zalritia.geoscamera.geoobject;

import android.scl.sclBaseClasses.object.IObjectCreate;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class ObjectIdCreator implements IObjectCreate {

    @Override
    public Object create(Integer aTypeId) {
        Object result = null;
        try {
            result = ObjectTypeFactory.getInstance().createObject(aTypeId.intValue());
        } catch (Exception e) {

        }
        return result;
    }
}
