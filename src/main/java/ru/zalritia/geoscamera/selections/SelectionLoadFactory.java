/*
 * Creates an object from a class name through the ObjectTypeFactory singleton; its body is the
 * same as SelectionObjectFactory's.
 */
package ru.zalritia.geoscamera.selections;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class SelectionLoadFactory implements IObjectCreateName {

    @Override
    public Object create(String className) {
        Object obj = null;
        try {
            obj = ObjectTypeFactory.getInstance().createObject(className);
        } catch (CreateObjectException ex) {
            // On CreateObjectException the stack trace is printed and create returns null, so
            // callers have to handle a null result.
            ex.printStackTrace();
        }
        return obj;
    }

}
