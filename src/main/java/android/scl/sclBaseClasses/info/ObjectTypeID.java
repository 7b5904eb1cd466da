/*
 * Maps named object types to integer IDs; BASE_OBJECT carries 100, returned by getTypeId.
 */
package android.scl.sclBaseClasses.info;

/*
 * Идентификаторы типов 
 */
public enum ObjectTypeID
{
	BASE_OBJECT(100);

	private int typeID;

	ObjectTypeID(int type_id)
	{
		typeID = type_id;
	}

	public int getTypeId()
	{
		return (typeID);
	}
}
