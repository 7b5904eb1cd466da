/*
 * Stores and loads a list of objects in a file through the stream adapter held by
 * CFileStorageParameters. addObject, addObjects, getObjects and open() all read mParameters, so
 * open(parameters) must come first; initialize creates the CFileStreamStorage that open and close
 * use. Each write call emits a CComment header and then every non-null object as its type record,
 * its data and an end element. getObjects reads that layout back, skipping the header and
 * collecting objects until readObject returns null.
 */
package android.scl.sclIO.objects;

import android.scl.sclBaseClasses.dataAdapters.ACStreamAdapter;
import android.scl.sclBaseClasses.info.RecordType;
import android.scl.sclBaseClasses.io.IStorageParameters;
import android.scl.sclBaseClasses.object.ACObjectList;
import android.scl.sclBaseClasses.object.IBaseObject;
import android.scl.sclIO.storage.ACStreamStorage;
import android.scl.sclIO.storage.CFileStorageParameters;
import android.scl.sclIO.storage.CFileStreamStorage;

import java.util.ArrayList;
import java.util.List;

/**
* \brief Список объектов, хранящийся в файле.
* 
* File object list.
*/
public class CFileObjectList extends ACObjectList
{
	CFileStorageParameters mParameters;
	ACStreamStorage mStreamStorage;
	
	/**
	*	Default constructor
	*/
	public CFileObjectList()
	{
		this.initialize();
	}
	
	/**
	*	Append object
	* \param obj - appended object
	*/
	public void addObject(Object obj)
	{
		IBaseObject object = null;
		CComment comment;
		
		ACStreamAdapter adapter = mParameters.getStreamAdapter();
		comment = new CComment();
		// Records the concrete adapter class name in the header.
		comment.getField("Adapter").setValue(adapter.getClass().getName());
		
		adapter.writeObject(comment);
		comment.writeData(adapter);
		adapter.writeEndElement();
		
		object = (IBaseObject) obj;
		// A null obj still produces the header; a non-IBaseObject argument fails the cast above
		// with ClassCastException.
		if (object != null)
		{
			adapter.writeObject(object);
			object.writeData(adapter);
			adapter.writeEndElement();
		}
	}
	
	/**
	* Append objects
	* \param objects - array of objects
	*/
	public void addObjects(Object[] objects)
	{
		IBaseObject object;
		CComment comment = null;
		
		ACStreamAdapter adapter = mParameters.getStreamAdapter();
		comment = new CComment();
		
		comment.getField("Adapter").setValue(adapter.getClass().getName());
		adapter.writeObject(comment);
		comment.writeData(adapter);
		adapter.writeEndElement();
		
		// The batch is wrapped in root element markers, which solid adapters write as nothing.
		adapter.writeRootElement();
		for (int i = 0; i < objects.length; i++)
		{
			object = (IBaseObject) (objects[i]);
			if (object != null)
			{
				adapter.writeObject(object);
				object.writeData(adapter);
				adapter.writeEndElement();
			}
		}
		adapter.writeEndRootElement();
	}
	
	@Override
	public void close()
	{
		mStreamStorage.close();
	}
	
	/**
	 * \return List of objects
	 */
	public Object[] getObjects()
	{
		IBaseObject object;
		List<IBaseObject> list;
		ACStreamAdapter adapter = mParameters.getStreamAdapter();
		
		adapter.setCreateObjectFunction(_create_object_func);
		adapter.setCreateObjectFunction(_create_object_class_name_func);
		
		list = new ArrayList<IBaseObject>();
		// Skips the header written first by addObject or addObjects.
		adapter.skip(RecordType.COMMENT);
		object = adapter.readObject();
		// A null from readObject marks the end of the stored sequence.
		while (object != null)
		{
			if (object != null)
			{
				object.readData(adapter);
				list.add(object);
			}
			object = adapter.readObject();
		}
		
		return list.toArray(new Object[list.size()]);
	}
	
	public void initialize()
	{
		super.initialize();
		mStreamStorage = new CFileStreamStorage();
	}
	
	@Override
	public void open()
	{
		mStreamStorage.open(mParameters);
	}
	
	public void open(IStorageParameters parameters)
	{
		// Any parameters other than CFileStorageParameters fail this cast with ClassCastException.
		mParameters = (CFileStorageParameters) parameters;
		this.open();
	}
}
