package android.scl.sclIO.dataAdapters;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;
import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.info.BaseLibraryConst;
import android.scl.sclBaseClasses.info.BlockValueType;
import android.scl.sclBaseClasses.info.CBlockDescriptor;
import android.scl.sclBaseClasses.info.RecordType;
import android.scl.sclBaseClasses.object.IBaseObject;
import android.scl.sclIO.info.LibraryConst;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
* \brief
* JSON stream adapter.
*
* The file is one UTF-8 JSON array: the CComment header first, then one JSON object per written
* object. Every object starts with "TypeName" (its simple class name, the name the object creators
* know), followed by its fields by name. Object fields hold a nested object or null, array fields
* a JSON array. The text "null" that the fields write for a missing value is stored as JSON null.
* Stream and syntax errors are thrown as IllegalStateException.
*/
public class JSONStreamAdapter extends ACBlockStreamAdapter
{
	JsonReader mReader;
	JsonWriter mWriter;
	/** Name of the field being read, for readBlockKey. */
	String mFieldName;
	/** Set when a JSON null stands for an object or an array; the next readEndElement ends it. */
	boolean mPendingEnd;

	public JSONStreamAdapter()
	{
		super();
	}

	@Override
	public void setStream(InputStream aInputStream)
	{
		super.setStream(aInputStream);
		mReader = null;
	}

	@Override
	public void setStream(OutputStream aOutputStream)
	{
		super.setStream(aOutputStream);
		mWriter = null;
	}

	/**
	 * Wraps the input stream on first use and opens the root array.
	 */
	private JsonReader reader() throws IOException
	{
		if (mReader == null)
		{
			if (mInStream == null)
			{
				throw new IllegalStateException("Stream field is null");
			}
			mReader = new JsonReader(new InputStreamReader(mInStream, "UTF-8"));
			mReader.setLenient(true);
			mReader.beginArray();
		}
		return mReader;
	}

	private JsonWriter writer() throws IOException
	{
		if (mWriter == null)
		{
			if (mOutStream == null)
			{
				throw new IllegalStateException("Stream field is null");
			}
			mWriter = new JsonWriter(new OutputStreamWriter(mOutStream, "UTF-8"));
			mWriter.setLenient(true);
			mWriter.beginArray();
		}
		return mWriter;
	}

	private static IllegalStateException failure(IOException e)
	{
		return new IllegalStateException(e.getMessage(), e);
	}

	private static boolean isArray(BlockValueType aBlockValueType)
	{
		return aBlockValueType == BlockValueType.ARRAY || aBlockValueType == BlockValueType.FIX_SIZE_ARRAY;
	}

	@Override
	public void close()
	{
		try
		{
			if (mOutStream != null)
			{
				writer().endArray();
				mWriter.flush();
			}
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	/* ---------------- writing ---------------- */

	@Override
	public void writeObject(IBaseObject new_value)
	{
		try
		{
			writer().beginObject().name(LibraryConst.TYPE_NAME).value(new_value.getClass().getSimpleName());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public void writeNullObject()
	{
		writeBlockValue(null);
	}

	@Override
	public void writeEndElement()
	{
		writeEndElement(BlockValueType.OBJECT);
	}

	@Override
	public void writeEndElement(BlockValueType aBlockValueType)
	{
		try
		{
			if (isArray(aBlockValueType))
				writer().endArray();
			else
				writer().endObject();
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public void writeBlockKey(String aValueName)
	{
		writeBlockKey(aValueName, BlockValueType.SIMPLE_VALUE);
	}

	@Override
	public void writeBlockKey(String aValueName, BlockValueType aBlockValueType)
	{
		try
		{
			writer().name(aValueName);
			if (isArray(aBlockValueType))
				mWriter.beginArray();
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public void writeBlockKey(CBlockDescriptor aBlockKey)
	{
		writeBlockKey(aBlockKey.getName(), aBlockKey.getValueType());
	}

	@Override
	public void writeBlockKeyValue(String aKey, Object aValue)
	{
		writeBlockKey(aKey);
		writeBlockValue(aValue);
	}

	@Override
	public void writeBlockValue(Object aValue)
	{
		try
		{
			JsonWriter w = writer();
			if (aValue == null || BaseLibraryConst.NULL_STRING.equals(aValue))
				w.nullValue();
			else if (aValue instanceof Boolean)
				w.value(((Boolean) aValue).booleanValue());
			else if (aValue instanceof Number)
				w.value((Number) aValue);
			else
				w.value(aValue.toString());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public void writeBoolean(Boolean new_value)
	{
		writeBlockValue(new_value);
	}

	@Override
	public void writeDouble(Double new_value)
	{
		writeBlockValue(new_value);
	}

	@Override
	public void writeFloat(Float new_value)
	{
		writeBlockValue(new_value);
	}

	@Override
	public void writeInteger(Integer new_value)
	{
		writeBlockValue(new_value);
	}

	@Override
	public void writeLong(Long new_value)
	{
		writeBlockValue(new_value);
	}

	@Override
	public void writeString(String new_value)
	{
		writeBlockValue(new_value);
	}

	/** The root array is always there, so these mark nothing. */
	@Override
	public void writeRootElement()
	{
	}

	@Override
	public void writeEndRootElement()
	{
	}

	/* ---------------- reading ---------------- */

	/**
	 * Skips the header, the first element of the root array.
	 */
	@Override
	public void skip(RecordType recordType)
	{
		try
		{
			if (reader().hasNext())
				mReader.skipValue();
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	/**
	 * Reads an object header up to its "TypeName" and creates the object by that name. Objects
	 * whose type the creator does not know (it returns null) are skipped. Returns null at the end of
	 * an array (consuming it), or for a JSON null (then the next readEndElement returns true).
	 */
	@Override
	public IBaseObject readObject()
	{
		try
		{
			JsonReader r = reader();
			while (r.peek() == JsonToken.BEGIN_OBJECT)
			{
				r.beginObject();
				String name = r.nextName();
				if (!LibraryConst.TYPE_NAME.equals(name))
					throw new IllegalStateException("Expected " + LibraryConst.TYPE_NAME + " but was " + name);
				Object o = createObjectByClassName(r.nextString());
				if (o != null)
					return (IBaseObject) o;
				while (r.hasNext())
				{
					r.nextName();
					r.skipValue();
				}
				r.endObject();
			}
			if (r.peek() == JsonToken.NULL)
			{
				r.nextNull();
				mPendingEnd = true;
			}
			else if (r.peek() == JsonToken.END_ARRAY)
			{
				// Reached after skipped objects: the caller stops at null, so the array ends here.
				r.endArray();
			}
			return null;
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		catch (CreateObjectException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the next field name of the current object, or null after consuming the object's end.
	 */
	@Override
	public String readFieldName()
	{
		try
		{
			if (reader().peek() == JsonToken.END_OBJECT)
			{
				mReader.endObject();
				mFieldName = null;
			}
			else
				mFieldName = mReader.nextName();
			return mFieldName;
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public void goToNextField()
	{
		try
		{
			reader().skipValue();
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public CBlockDescriptor readBlockKey()
	{
		return readBlockKey(BlockValueType.SIMPLE_VALUE);
	}

	@Override
	public CBlockDescriptor readBlockKey(BlockValueType aBlockValueType)
	{
		try
		{
			if (isArray(aBlockValueType))
			{
				if (reader().peek() == JsonToken.NULL)
				{
					mReader.nextNull();
					mPendingEnd = true;
				}
				else
					mReader.beginArray();
			}
			return new CBlockDescriptor(mFieldName, aBlockValueType);
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	/**
	 * True (and consumed) at the end of an array or after a JSON null object or array; an object's
	 * end is left for readFieldName.
	 */
	@Override
	public boolean readEndElement()
	{
		try
		{
			if (mPendingEnd)
			{
				mPendingEnd = false;
				return true;
			}
			if (reader().peek() == JsonToken.END_ARRAY)
			{
				mReader.endArray();
				return true;
			}
			return false;
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	/**
	 * Consumes a JSON null and returns true, so the typed reads return null for it.
	 */
	private boolean readNull() throws IOException
	{
		if (reader().peek() != JsonToken.NULL)
			return false;
		mReader.nextNull();
		return true;
	}

	@Override
	public String readString()
	{
		try
		{
			return readNull() ? null : mReader.nextString();
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public Boolean readBoolean()
	{
		try
		{
			return readNull() ? null : Boolean.valueOf(mReader.nextBoolean());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public Integer readInteger()
	{
		try
		{
			return readNull() ? null : Integer.valueOf(mReader.nextInt());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public Long readLong()
	{
		try
		{
			return readNull() ? null : Long.valueOf(mReader.nextLong());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public Float readFloat()
	{
		try
		{
			return readNull() ? null : Float.valueOf((float) mReader.nextDouble());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}

	@Override
	public Double readDouble()
	{
		try
		{
			return readNull() ? null : Double.valueOf(mReader.nextDouble());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
	}
}
