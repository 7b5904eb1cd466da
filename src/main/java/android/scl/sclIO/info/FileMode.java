package android.scl.sclIO.info;

/**
 * Direction in which a file is opened.
 */
public enum FileMode
{
	
	/**
	 * Открыть для чтения.
	 *
	 */
	FILE_READ,
	
	/**
	 * Открыть для записи.
	 * 
	 */
	FILE_WRITE
}
