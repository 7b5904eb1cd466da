/*
 * Binds a named, typed value to a member of another object by reflection, so that field subclasses
 * can move it through a data adapter. The member is found by name on the object's class or any
 * superclass and made accessible. After that, getValue, readData and writeData each copy the
 * member's current value into mFieldValue, and setValue writes to both the cache and the member. A
 * setValue argument of the wrong type is parsed from a string with the type's static valueOf.
 * Subclasses override readData and writeData, call the base method first to refresh the cache, and
 * may supply their own string converter.
 */
package android.scl.sclBaseClasses.fields;

import android.scl.sclBaseClasses.io.IDataAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ACField<T> implements IField {

    /**
     * Creates an unbound field of the given type; until setAssociatedField runs, the value lives
     * only in mFieldValue.
     */
    public ACField(Class<T> typeParameterClass) {
        this.typeParameterClass = typeParameterClass;

    }

    /**
     * typeParameterClass becomes the bound member's type, which setValue's isInstance check
     * compares against.
     */
    public ACField(String name, Object obj, String fieldName)
    {
        mName = name;

        // A null obj leaves mFieldInfo null, so the next line throws NullPointerException; an
        // unknown fieldName throws a RuntimeException from getField.
        setAssociatedField(obj, fieldName);

        typeParameterClass = (Class<T>) mFieldInfo.getType();
    }

    // Looks the field up on the class and then on its superclasses.
    private static Field getField(Class<?> clazz, String fieldName) {
        Class<?> tmpClass = clazz;
        // getDeclaredField sees private members but only those of the exact class, so the loop
        // climbs getSuperclass until it reaches null; a member declared in a direct base class is
        // found on the second pass.
        do {
            try {
                Field f = tmpClass.getDeclaredField(fieldName);
                return f;
            } catch (NoSuchFieldException e) {
                tmpClass = tmpClass.getSuperclass();
            }
        } while (tmpClass != null);

        // Reached only when no class in the chain declares the name.
        throw new RuntimeException("Field '" + fieldName
                + "' not found on class " + clazz);
    }

    /**
     * Refreshes the cache from the bound member. With no binding the cache is left as it is, and
     * on a reflection error the trace is printed and the earlier cached value stays.
     */
    private void synchronizeField()
    {
        if (mFieldInfo != null)
        {
            try {
                mFieldValue = (T) mFieldInfo.get(mObj);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclasses override this to change how the value becomes a string; getValueConverter calls
     * it on first use only.
     */
    protected IFieldValueConverter CreateValueConverter() {
        return new CDefaultValueConverter();
    }

    /**
     * Converts the string with the type's static valueOf(String). Where the type has none, the
     * lookup throws and is swallowed, and the input string is returned unchanged.
     */
    protected Object Parse(String s) {

        Object result = s;

        try {

            Method method = null;

            // getDeclaredMethod looks only at the type itself, not its superclasses; for Boolean
            // it finds Boolean.valueOf(String), so "true" becomes Boolean.TRUE.
            method = typeParameterClass.getDeclaredMethod("valueOf", String.class);

            if (method != null) {
                // The null target works because valueOf is static. A valueOf that throws, such as
                // Double.valueOf("abc"), is swallowed, and the raw string is returned.
                result = method.invoke(null, s);
            }
        } catch(Exception ex){

        }
        return result;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean getIsWritable() {
        return mIsWritable;
    }

    public String getName() {
        return mName;
    }

    /**
     * Reads through to the bound member on every call, so changes made directly to that member are
     * seen.
     */
    public T getValue() {
        synchronizeField();
        return mFieldValue;
    }

    public IFieldValueConverter getValueConverter() {
        // Created on the first call and reused after that.
        if (mValueConverter == null) mValueConverter = CreateValueConverter();
        return mValueConverter;
    }

    /**
     * Hook called after each non-null value is stored; empty here.
     */
    protected void onFieldValueChanged() {

    }

    /**
     * The base read only refreshes the cache from the bound member; subclasses call it first and
     * then read their value from the adapter.
     */
    @SuppressWarnings("unchecked")
    public void readData(IDataAdapter dataAdapter) {

        synchronizeField();
    }

    /**
     * A null object leaves any earlier binding in place. setAccessible lets private members be
     * read and written.
     */
    public void setAssociatedField(Object associatedClass, String fieldName)
    {
        if (associatedClass != null) {
            mObj = associatedClass;

            mFieldInfo = getField(mObj.getClass(), fieldName);

            mFieldInfo.setAccessible(true);
        }
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    /**
     * Null is ignored entirely: nothing is stored and onFieldValueChanged is not called, so a
     * field can't be cleared this way. The cache is set before the reflective write, so if that
     * write fails the two differ until the next synchronizeField.
     */
    protected void setFieldValue(T value) {
        if (value != null) {
            try {

                mFieldValue = value;

                if (mFieldInfo != null)
                    mFieldInfo.set(mObj, mFieldValue);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Runs even when the reflective write failed, since those exceptions are caught above.
            onFieldValueChanged();
        }
    }

    public void setIsWritable(boolean value) {
        mIsWritable = value;
    }

    public void setName(String value) {
        mName = value;
    }

    /**
     * For a Double field, setValue("2.5") is not a Double, so Parse calls Double.valueOf and 2.5
     * is stored.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // A null goes to setFieldValue, which ignores it. Anything else that is not an instance of
        // the type is cast to String, so other types throw ClassCastException.
        if (value == null || typeParameterClass.isInstance(value))
            setFieldValue((T) value);
        else
            setFieldValue((T) Parse((String) value));
    }

    /**
     * The base write only refreshes the cache, so subclasses write the member's current value.
     */
    public void writeData(IDataAdapter dataAdapter) {
        synchronizeField();
    }

    private Object mObj;

    protected String mDescription;

    protected Field mFieldInfo;

    protected T mFieldValue;

    /**
     * Fields start writable; CFieldList.writeData skips those set to false.
     */
    protected boolean mIsWritable = true;

    private String mName = null;

    /**
     * Runtime type token used by setValue's isInstance check and Parse's valueOf lookup, since T
     * itself is erased at run time.
     */
    final Class<T> typeParameterClass;

    private IFieldValueConverter mValueConverter;
}
