/*
 * Creates an object from an integer index through the shared ObjectTypeFactory instance, for code
 * that expects an IObjectCreate.
 */
package ru.zalritia.geoscamera.selections;

import android.scl.sclBaseClasses.object.IObjectCreate;

import android.util.Log;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class PhotoObjectFactory implements IObjectCreate {

    @Override
    public Object create(Integer index) {
        Object obj = null;
        try {
            // Any exception from createObject is caught and logged, and create then returns null.
            obj = ObjectTypeFactory.getInstance().createObject(index);
        } catch (Exception ex) {
            Log.e("PhotoObjectFactory", "Failed to create object for index " + index, ex);
        }
        return obj;
    }

}
