/*
 * Base storage type whose open and close do nothing unless overridden.
 */
package android.scl.sclIO.storage;

import android.scl.sclBaseClasses.io.IStorageParameters;

public abstract class ACStorage {
    public void 		open(IStorageParameters parameters) {}
    public void 		close() {}
}
