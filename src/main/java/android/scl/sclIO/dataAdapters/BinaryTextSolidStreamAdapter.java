/*
 * Text adapter that writes each value as its string form followed by a separator character and
 * reads values back one separator-terminated record at a time. The reader and writer are created
 * lazily over the inherited input and output streams on first use, so those streams must be set
 * before any read or write. An object is stored as its type id record followed by whatever its
 * writeData emits, and element boundaries produce no text. close runs the base close, then flushes
 * and closes the text wrappers.
 */
package android.scl.sclIO.dataAdapters;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.info.BlockValueType;
import android.scl.sclBaseClasses.info.CBlockDescriptor;
import android.scl.sclBaseClasses.info.RecordType;
import android.scl.sclBaseClasses.object.ACBaseObject;
import android.scl.sclBaseClasses.object.IBaseObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
* \brief 
* Текстовый потоковый солид.
* 
* Данный класс используется для сохранения объектной структуры 
* в текстовом файле. 
*/
public class BinaryTextSolidStreamAdapter extends ACSolidStreamAdapter
{
	/**
	 * Created on first read by checkReaderInitialization, wrapping mInStream with the platform
	 * default charset.
	 */
	BufferedReader mTextReader;
	BufferedWriter mTextWriter;
	/**
	 * Terminates every record for both reading and writing; writeValue does not escape it, so a
	 * value "a;b" reads back as the two records "a" and "b".
	 */
	char mSeparator;
	
	public BinaryTextSolidStreamAdapter()
	{
		mSeparator = ';';
	}
	
	/**
	 * Throws IllegalStateException while mInStream is null; otherwise builds mTextReader once and
	 * reuses it on later calls.
	 */
	private void checkReaderInitialization()
	{
		
		if (mInStream == null)
		{
			throw new IllegalStateException("Stream field is null");
		}
		
		if (mTextReader == null)
		{
			mTextReader = new BufferedReader(new InputStreamReader(mInStream));
		}
	}
	
	private void checkWriterInitialization()
	{
		if (mOutStream == null)
		{
			throw new IllegalStateException("Stream field is null");
		}
		if (mTextWriter == null)
		{
			mTextWriter = new BufferedWriter(new OutputStreamWriter(mOutStream));
		}
	}
	
	/**
	 * Reads one char at a time until the separator or end of stream; the separator is consumed but
	 * not returned. Example: input "12;ab" yields "12", then "ab", then "" once the stream is
	 * drained.
	 */
	private String readRecord()
	{
		checkReaderInitialization();
		
		StringBuilder result = new StringBuilder();
		char[] buffer = new char[1];
		while (true)
		{
			try
			{
				// stop at end of stream (read returns -1)
				if (mTextReader.read(buffer, 0, 1) <= 0)
				{
					break;
				}
			}
			catch (IOException e)
			{
				// An IOException ends the read with an unchecked exception.
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
			if (buffer[0] == mSeparator)
			{
				break;
			}
			else
			{
				result.append(buffer);
			}
		}
		
		return result.toString();
	}
	
	/**
	 * Every value gets the separator appended, so "5" goes out as "5;"; the text stays buffered
	 * until the writer is flushed in close.
	 */
	private void writeValue(String value)
	{
		checkWriterInitialization();
		try
		{
			mTextWriter.write(value + mSeparator);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * IOExceptions while flushing or closing are printed and not rethrown; the writer is flushed
	 * before closing so buffered records reach the stream.
	 */
	public void close()
	{
		super.close();
		if (mTextWriter != null)
		{
			try
			{
				mTextWriter.flush();
				mTextWriter.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if (mTextReader != null)
		{
			try
			{
				mTextReader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only ARRAY blocks consume a size record; other types read nothing and leave the size unset.
	 * A negative size is read but not stored, and a non-numeric or empty record makes parseInt
	 * throw NumberFormatException.
	 */
	public CBlockDescriptor readBlockKey(BlockValueType blockType)
	{
		
		checkReaderInitialization();
		
		CBlockDescriptor descriptor = new CBlockDescriptor();
		descriptor.setValueType(blockType);
		int blockSize;
		if (blockType == BlockValueType.ARRAY)
		{
			String data = readRecord();
			blockSize = Integer.parseInt(data);
			if (blockSize >= 0)
				descriptor.setSize(blockSize);
		}
		
		return descriptor;
	}
	
	/**
	 * A record that is not a number, including the empty record at end of stream, gives NaN
	 * instead of throwing.
	 */
	public Double readDouble()
	{
		String s = readRecord();
		Double result = Double.NaN;
		
		try
		{
			result = Double.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
		return result;
	}
	
	/**
	 * Unlike readDouble, a non-numeric or empty record here throws NumberFormatException.
	 */
	public Integer readInteger()
	{
		String s = readRecord();
		return Integer.parseInt(s);
	}
	
	public IBaseObject readObject()
	{
		String record = readRecord();
		// A type id of 0, or the empty record at the end of the stream, yields null, which callers
		// use as end of the object sequence.
		int typeId = record.isEmpty() ? 0 : Integer.parseInt(record);
		ACBaseObject result = null;
		if (typeId != 0)
		{
			try
			{
				result = (ACBaseObject) this.createObjectByTypeID(typeId);
			}
			catch (CreateObjectException e)
			{
				// A creation failure is printed and rethrown as an unchecked exception.
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		}
		return result;
	}
	
	public String readString()
	{
		return readRecord();
	}
	
	/**
	 * Consumes exactly one record, whatever record type is passed.
	 */
	public void skip(RecordType valueObjectType)
	{
		@SuppressWarnings("unused")
		String tmp = readRecord();
		return;
	}
	
	/**
	 * A null descriptor writes nothing; otherwise the size goes out as one decimal record, for
	 * example size 3 as "3;".
	 */
	public void writeBlockKey(CBlockDescriptor descriptor)
	{
		if (descriptor != null)
		{
			// ARRAY blocks always get a size record, as readBlockKey expects one for them.
			if (descriptor.getSize() > 0 || descriptor.getValueType() == BlockValueType.ARRAY)
			{
				writeValue(String.valueOf(descriptor.getSize()));
			}
		}
	}
	
	/**
	 * Only the value is written and keyValue is not stored; a null value writes no record.
	 */
	public void writeBlockKeyValue(String keyValue, Object value)
	{
		if (value != null)
		{
			writeValue(value.toString());
		}
	}
	
	public void writeBlockValue(Object value)
	{
		if (value != null)
		{
			writeValue(value.toString());
		}
	}
	
	/**
	 * Null or empty comments write nothing, so no empty record is produced.
	 */
	public void writeComment(String comment)
	{
		if (comment != null)
		{
			if (comment.length() != 0)
			{
				writeValue(comment);
			}
		}
	}
	
	/**
	 * Writes only the type id record; the object's fields follow through its own writeData, as
	 * CFileObjectList calls it.
	 */
	public void writeObject(IBaseObject object)
	{
		if (object == null)
		{
			throw new IllegalArgumentException();
		}
		
		writeValue(String.valueOf(object.getTypeDescriptor().getTypeId()));
	}
	
}
