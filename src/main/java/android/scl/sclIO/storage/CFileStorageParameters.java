/*
 * Holds the settings for opening a file storage: the file name, a read or write mode, and an
 * optional stream adapter that is given the opened stream. Values come from the three-argument
 * constructor or the setters, and the file storage reads them back when it opens.
 */
package android.scl.sclIO.storage;

import android.scl.sclBaseClasses.dataAdapters.ACStreamAdapter;
import android.scl.sclBaseClasses.io.CStorageParameters;
import android.scl.sclIO.info.FileMode;

public class CFileStorageParameters extends CStorageParameters {

	public CFileStorageParameters()
	{
		
	}
	
	public CFileStorageParameters(String fileName, FileMode fileMode, ACStreamAdapter streamAdapter )
	{
		mFileName		= fileName;
		mFileMode		= fileMode;
		mStreamAdapter	= streamAdapter;
	}
	
	private String 				mFileName;
	/**
	 * Read mode is the default when the no-argument constructor is used and no mode is set.
	 */
	private FileMode 			mFileMode = FileMode.FILE_READ;
	private ACStreamAdapter		mStreamAdapter;
	
	public String 		getFileName()
	{
		return mFileName;
	}

	public FileMode 	getFileMode()
	{
		return mFileMode;
	}

	public ACStreamAdapter		getStreamAdapter()
	{
		return mStreamAdapter;
	}

	public void 		setFileName( String fileName )
	{
		mFileName		= fileName;
	}

	public void 		setFileMode( FileMode fileMode )
	{
		mFileMode		= fileMode;
	}
	
	public void			setStreamAdapter( ACStreamAdapter streamAdapter )
	{
		mStreamAdapter	= streamAdapter;
	}
}
