/*
 * Creates an object from a numeric type id through ObjectTypeFactory. Any exception, including one
 * from a null id, results in null.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclBaseClasses.object.IObjectCreate;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class IdObjectFactory implements IObjectCreate {
    @Override
    public Object create(Integer id) {
        try {
            return ObjectTypeFactory.getInstance().createObject(id.intValue());
        } catch (Exception ignored) {
        }

        return null;
    }
}
