/*
 * Abstract storage subclass that adds nothing to the base storage.
 */
package android.scl.sclIO.storage;

public abstract class ACDBStorage extends ACStorage {
}
