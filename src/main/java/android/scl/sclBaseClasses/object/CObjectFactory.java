/*
 * Builds objects by reflection from two registries: a map from integer type ID to class name and a
 * map from class name to Class. Registering by ID stores the class under its simple name and links
 * the ID to that name, so createObject(int) resolves the name and hands off to
 * createObject(String), which instantiates through the no-argument constructor. Registering an
 * existing key replaces its entry. Both maps are plain HashMaps with no locking.
 */
package android.scl.sclBaseClasses.object;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;

import java.util.HashMap;
import java.util.Map;

public class CObjectFactory
{

	static class SomeContainer<E>
	{

		private final Factory<E> factory;
		final CObjectFactory outerFactory;

		SomeContainer(CObjectFactory outerFactory, Factory<E> factory)
		{
			this.outerFactory=outerFactory;
			this.factory=factory;
		}

		/**
		 * Returns whatever the supplied factory creates, once per call.
		 */
		E createContents()
		{
			return(factory.create());
		}
	}

	interface Factory<E>
	{

		E create();
	}

	Map<Integer, String> mTypeIdTable=new HashMap<Integer, String>();
	Map<String, Class<?>> mTypeNameTable=new HashMap<String, Class<?>>();

	/*
	 * Очистить (удалить все зарегистрированные) 
	 */
	public void clear()
	{
		mTypeIdTable.clear();
		mTypeNameTable.clear();
	}

	/*
	 * Создать объект по его идентификатору
	 */
	public Object createObject(int class_id) throws CreateObjectException
	{
		// An ID resolves only after registerType(int, Class); for example, after registerType(5,
		// Foo.class), createObject(5) looks up "Foo" and builds a new Foo.
		if(!mTypeIdTable.containsKey(class_id))
			throw(new CreateObjectException("Unknown type identificator: "+String.valueOf(class_id)));
		String class_name=mTypeIdTable.get(class_id);
		return(createObject(class_name));
	}

	/*
	 * Создать объект по имени класса
	 */
	public Object createObject(String class_name) throws CreateObjectException
	{
		// Null and empty names are rejected before any lookup.
		if(class_name==null || class_name.isEmpty())
			throw(new CreateObjectException("Type name is empty"));

		if(!mTypeNameTable.containsKey(class_name))
			throw(new CreateObjectException("Unknown type name: "+class_name));

		Object object_class;
		Class<?> type_class=mTypeNameTable.get(class_name);
		try
		{
			// Needs an accessible no-arg constructor; if construction fails, the stack trace is
			// printed and a CreateObjectException is thrown.
			object_class=type_class.newInstance();
		}
		catch(InstantiationException e)
		{
			e.printStackTrace();
			throw(new CreateObjectException("Cannot create object of type: "+class_name));
		}
		catch(IllegalAccessException e)
		{
			e.printStackTrace();
			throw(new CreateObjectException("Cannot create object of type: "+class_name));
		}

		return(object_class);
	}

	/*
	 * Зарегистрировать класс c идентификатором типа
	 */
	public void registerType(int class_id, Class<?> object_class)
	{
		// Only the simple name is used, so two classes with the same simple name in different
		// packages overwrite each other's entry.
		String class_name=object_class.getSimpleName();
		registerType(class_name, object_class);
		// Either branch ends the same way: the ID now points at the new name.
		if(mTypeIdTable.containsKey(class_id))
		{
			mTypeIdTable.remove(Integer.valueOf(class_id));
			mTypeIdTable.put(class_id, class_name);
		}
		else
			mTypeIdTable.put(class_id, class_name);
	}

	/*
	 * Зарегистрировать объект. Если объект имеет назначенный тип, то регистрируется и тип.
	 */
	public void registerType(Object object)
	{
		// Only ACBaseObject subclasses with a positive getTypeID also gain an ID mapping; all
		// other objects, including those keeping the default -1, are registered by simple name
		// alone.
		if(object==null)
			throw(new IllegalArgumentException());
		Class<?> object_class=object.getClass();
		if(object instanceof ACBaseObject)
		{
			ACBaseObject base_object=(ACBaseObject)object;
			if(base_object!=null)
			{
				int class_id=base_object.getTypeID();
				if(class_id>0)
					registerType(class_id, object_class);
				else
					registerType(object_class.getSimpleName(), object_class);
			}
			else
				registerType(object_class.getSimpleName(), object_class);
		}
		else
			registerType(object_class.getSimpleName(), object_class);
	}

	/*
	 * Зарегистрировать класс
	 */
	public void registerType(String class_name, Class<?> object_class)
	{
		// Registering a name again replaces the class it maps to.
		if(mTypeNameTable.containsKey(class_name))
		{
			mTypeNameTable.remove(class_name);
			mTypeNameTable.put(class_name, object_class);
		}
		else
			mTypeNameTable.put(class_name, object_class);
	}
}
