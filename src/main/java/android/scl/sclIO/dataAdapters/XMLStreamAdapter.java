package android.scl.sclIO.dataAdapters;

import android.scl.sclBaseClasses.dataAdapters.ACBlockStreamAdapter;

/**
 * Adds nothing to ACBlockStreamAdapter.
 */
public class XMLStreamAdapter extends ACBlockStreamAdapter
{
	
}
