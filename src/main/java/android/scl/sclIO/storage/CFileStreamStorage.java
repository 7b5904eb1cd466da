/*
 * Opens a file as an input or output stream according to the mode in its file parameters, and
 * hands that stream to the parameters' stream adapter if one is set. open keeps the parameters and
 * stream in fields that close later reads, so open must run before close. close closes the adapter
 * first, then whichever file streams were opened.
 */
package android.scl.sclIO.storage;

import android.scl.sclBaseClasses.dataAdapters.ACStreamAdapter;
import android.scl.sclBaseClasses.io.IStorageParameters;
import android.scl.sclIO.info.FileMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CFileStreamStorage extends ACStreamStorage {

	CFileStorageParameters	mParameters;

	InputStream				mInStream;
	OutputStream			mOutStream;

	@Override
	public void open(IStorageParameters parameters)
	{
		FileInputStream 		fileInputStream;
		FileOutputStream 		fileOutputStream;
		
		// Any other parameter type fails here with a ClassCastException.
		mParameters = (CFileStorageParameters)parameters;
		
		String fileName = mParameters.getFileName();
		FileMode fileMode = mParameters.getFileMode();
		try
		{
			// A mode other than read or write opens no stream and leaves both stream fields as
			// they were.
			if (fileMode == FileMode.FILE_READ)
			{
				fileInputStream = new FileInputStream( fileName );
				mInStream = fileInputStream;
			}
			else if (fileMode == FileMode.FILE_WRITE)
			{
				fileOutputStream = new FileOutputStream( fileName );
				mOutStream = fileOutputStream;
			}
		}
		catch (FileNotFoundException e)
		{
			// A file that cannot be opened surfaces as an unchecked exception, so open declares no
			// checked exception.
			throw new RuntimeException(e);
		}

		ACStreamAdapter streamAdapter = mParameters.getStreamAdapter();
		if (streamAdapter != null)
		{
			if (fileMode == FileMode.FILE_READ)
			{
				streamAdapter.setStream(mInStream);
			}
			else if (fileMode == FileMode.FILE_WRITE)
			{
				streamAdapter.setStream(mOutStream);
			}
		}
	}

	@Override
	public void close()
	{
		ACStreamAdapter streamAdapter = mParameters.getStreamAdapter();
		try
		{
			if (streamAdapter != null)
			{
				streamAdapter.close();
			}
		}
		finally
		{
			// The files are closed even when the adapter fails to finish its output.
			if (mInStream != null)
			{
				try
				{
					mInStream.close();
				}
				catch (IOException e)
				{
					// A failing close is only printed, so the output stream below still gets
					// closed.
					e.printStackTrace();
				}
			}

			if (mOutStream != null)
			{
				try
				{
					mOutStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
	}
}
