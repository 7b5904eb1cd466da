/*
 * Header record that CFileObjectList writes ahead of stored objects, holding three string fields
 * each linked by name to a private member. LibraryName and Version start from the LibraryConst
 * strings; the base is initialized before any field is added.
 */
package android.scl.sclIO.objects;

import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;
import android.scl.sclIO.info.LibraryConst;

/**
* \brief Комментарий к блокам данных.
*/
public class CComment extends ACPropertyObject
{
	private String mLibName;
	private String mVersion;
	private String mAdapter;
	
	public CComment()
	{
		super.initialize();
		
		CStringField field = new CStringField();
		field.setName("LibraryName");
		field.setAssociatedField(this, "mLibName");
		field.setValue(LibraryConst.DLL_NAME);
		addField(field);
		
		field = new CStringField();
		field.setName("Version");
		field.setAssociatedField(this, "mVersion");
		field.setValue(LibraryConst.DLL_VERSION);
		addField(field);
		
		field = new CStringField();
		field.setName("Adapter");
		field.setAssociatedField(this, "mAdapter");
		// Adapter has no default here; CFileObjectList fills it with the adapter's class name
		// before writing.
		addField(field);
	}
	
}
