/*
 * Solid adapter adding only a constructor; element and root writes stay no-ops.
 */
package android.scl.sclIO.dataAdapters;

public class BinarySolidStreamAdapter extends ACSolidStreamAdapter
{
	
	public BinarySolidStreamAdapter()
	{
		super();
	}
	
	
}
