/*
 * Describes a data block by an optional name, the kind of values it holds and an integer size, all
 * of which can be replaced after construction.
 */
package android.scl.sclBaseClasses.info;

/*
 * Дескриптор блока данных
 */
public class CBlockDescriptor
{
	private String mName=null;//Наименование блока

	/**
	 * Left null by the no-argument constructor and the name-less constructor does set it, so only
	 * the default constructor leaves it unset.
	 */
	private BlockValueType mValueType;//Тип значений

	/**
	 * Stays 0 unless the four-argument constructor or setSize supplies it; nothing checks it
	 * against the value type.
	 */
	private int mSize;//Размер

	public CBlockDescriptor()
	{
		super();
	}

	public CBlockDescriptor(BlockValueType value_type)
	{
		super();

		mValueType=value_type;
	}

	public CBlockDescriptor(String name, BlockValueType value_type)
	{
		super();

		mName=name;
		mValueType=value_type;
	}

	public CBlockDescriptor(String name, BlockValueType value_type,
		int size)
	{
		super();

		mName=name;
		mValueType=value_type;
		mSize=size;
	}

	public String getName()
	{
		return(mName);
	}

	public int getSize()
	{
		return(mSize);
	}

	public BlockValueType getValueType()
	{
		return(mValueType);
	}

	public void setName(String new_value)
	{
		mName=new_value;
	}

	public void setSize(int new_value)
	{
		mSize=new_value;
	}

	public void setValueType(BlockValueType new_value)
	{
		mValueType=new_value;
	}
}
