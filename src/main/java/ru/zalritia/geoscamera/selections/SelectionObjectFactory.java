/*
 * Creates an object from a class name through the shared ObjectTypeFactory instance, for code that
 * expects an IObjectCreateName.
 */
package ru.zalritia.geoscamera.selections;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.object.IObjectCreateName;

import ru.zalritia.geoscamera.helpers.ObjectTypeFactory;

class SelectionObjectFactory implements IObjectCreateName {

    @Override
    public Object create(String className) {
        Object obj = null;
        try {
            obj = ObjectTypeFactory.getInstance().createObject(className);
        } catch (CreateObjectException ex) {
            // A CreateObjectException is printed and not rethrown, so the caller gets null and
            // must check for it.
            ex.printStackTrace();
        }
        return obj;
    }

}
