/*
 * Block stream adapter whose only member is a no-argument constructor calling
 * ACBlockStreamAdapter's.
 */
package android.scl.sclIO.dataAdapters;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;

public class BinaryBlockStreamAdapter extends ACBlockStreamAdapter
{
	
	public BinaryBlockStreamAdapter()
	{
		super();
	}
	
}
