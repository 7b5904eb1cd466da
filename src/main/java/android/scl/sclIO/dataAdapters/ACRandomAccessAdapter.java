/*
 * Adapter class that declares no members; all behavior comes from ACDataAdapter.
 */
package android.scl.sclIO.dataAdapters;

import android.scl.sclBaseClasses.io.ACDataAdapter;

public class ACRandomAccessAdapter extends ACDataAdapter
{
}
