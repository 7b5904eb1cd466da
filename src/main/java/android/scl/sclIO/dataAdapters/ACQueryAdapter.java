/*
 * Abstract data adapter that declares no members beyond ACDataAdapter.
 */
package android.scl.sclIO.dataAdapters;

import android.scl.sclBaseClasses.io.ACDataAdapter;

public abstract class ACQueryAdapter extends ACDataAdapter
{
}
